/*
 * Gson-mapped, Parcelable request payload whose id is an Int, unlike the Long id in
 * MessagePayload.
 */
package com.selrino.data.notification

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both fields are immutable and stay null when their keys are absent.
 */
@Parcelize
data class RequestPayload(
    @SerializedName("id") @Expose val id: Int? = null,
    @SerializedName("status") @Expose val status: String? = null,
) : Parcelable
