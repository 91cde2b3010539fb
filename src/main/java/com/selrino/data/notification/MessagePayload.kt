/*
 * Gson-mapped, Parcelable management message payload with a Long id and a text body.
 */
package com.selrino.data.notification

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The message property is filled from the JSON key title, not from a key named message.
 */
@Parcelize
data class MessagePayload(
    @SerializedName("id") @Expose val id: Long? = null,
    @SerializedName("title") @Expose val message: String? = null,
) : Parcelable
