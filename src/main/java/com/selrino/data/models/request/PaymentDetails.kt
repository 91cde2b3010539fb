/*
 * Carries a payment's amount, currency, upfront flag and message as a mutable Gson-mapped,
 * Parcelable model.
 */
package com.selrino.data.models.request

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Only amount is nullable, starting as null; currency and message default to empty, payUpfront to
 * true.
 */
@Parcelize
data class PaymentDetails(
    @SerializedName("amount")
    @Expose
    var amount: Double? = null,
    @SerializedName("currency")
    @Expose
    var currency: String = "",
    @SerializedName("pay_upfront")
    @Expose
    var payUpfront: Boolean = true,
    @SerializedName("message")
    @Expose
    var message: String = ""
) : Parcelable
