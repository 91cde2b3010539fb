/*
 * Gson-mapped, Parcelable membership payload whose id and status come from JSON keys of the same
 * name.
 */
package com.selrino.data.notification

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A key missing from the JSON leaves its field at the null default.
 */
@Parcelize
data class MembershipPayload(
    @SerializedName("id") @Expose val id: String? = null,
    @SerializedName("status") @Expose val status: String? = null,
) : Parcelable
