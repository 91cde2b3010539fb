/*
 * Flags which payment kinds are offered, from the online_payment and cash keys; a missing key
 * gives false, a JSON null gives null.
 */
package com.selrino.data.models.service

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentMethods(

	@field:Expose
	@field:SerializedName("online_payment")
	val hasOnlinePayment: Boolean? = false,

	@field:Expose
	@field:SerializedName("cash")
	val hasCash: Boolean? = false
) : Parcelable
