/*
 * Gson and Parcelable model of a delete-account reply. Both the request number and the message are
 * nullable and default to null.
 */
package com.selrino.provider.data.model.deleteAccount

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeleteAccountResponse(
    @Expose @SerializedName("request_number") val requestNumber : String ? = null,
    @Expose @SerializedName("message") val message : String? = null
) : Parcelable
