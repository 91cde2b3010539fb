/*
 * Gson maps otpValue to the key otp_value, and id and amount to same-named keys; Gson drops null
 * fields unless serializeNulls is set.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RedeemRequest(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("otp_value")
    val otpValue: String? = null,
    @Expose
    @SerializedName("amount")
    val amount: Double? = null,
)
