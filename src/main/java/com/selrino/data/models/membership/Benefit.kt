package com.selrino.data.models.membership

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One service a membership includes: how many uses it has in total, has used and has left.
 */
@Parcelize
data class Benefit(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("total") var total: Int = 0,
    @Expose @SerializedName("used") var used: Int = 0,
    @Expose @SerializedName("remaining") var remaining: Int = 0,
) : Parcelable
