/*
 * Gson model keyed receipt_id, phone_number and cic; receiptId must always be given, and the other
 * two default to null.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MokafaaOtpRequest(
    @SerializedName("receipt_id")
    @Expose
    val receiptId: Int,
    @SerializedName("phone_number")
    @Expose
    val phoneNumber: String? = null,
    @SerializedName("cic")
    @Expose
    val cicNumber: String? = null,
)
