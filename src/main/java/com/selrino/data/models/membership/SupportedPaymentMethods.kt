/*
 * Holds Gson-mapped flags saying which payment options are offered, each defaulting to false;
 * being nullable, a JSON null yields null, and Parcelable lets it pass between Android components.
 */
package com.selrino.data.models.membership

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportedPaymentMethods(
    @SerializedName("online_payment")
    @Expose
    var onlinePayment: Boolean? = false,
    @SerializedName("alrajhi_mokafaa")
    @Expose
    val alrajhiMokafaa: Boolean? = false,
    @SerializedName("tamara")
    @Expose
    val tamara: Boolean? = false,
    @SerializedName("tabby")
    @Expose
    val tabby: Boolean? = false
) : Parcelable
