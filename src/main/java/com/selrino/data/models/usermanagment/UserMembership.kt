package com.selrino.data.models.usermanagment

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The membership summary carried in the user object.
 */
@Parcelize
data class UserMembership(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("status") var status: String? = null,
    @Expose @SerializedName("expired_at") var expiredAt: String? = null,
) : Parcelable
