/*
 * Holds a payment reply parsed by Gson: the order id and checkout URL may be null, and the total
 * arrives as an Int.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isoTotal has no default, so Kotlin callers must pass it explicitly.
 */
data class TabbyPaymentResponse(
    @SerializedName(value = "order_id")
    @Expose
    val orderId: String? = null,

    @SerializedName(value = "checkout_url")
    @Expose
    val checkoutUrl: String? = null,
    
    @SerializedName(value = "iso_total")
    @Expose
    val isoTotal: Int,

    @SerializedName(value = "membership_initiation_id")
    @Expose
    val membershipInitiationId: String = ""

)
