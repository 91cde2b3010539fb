/*
 * Holds the Tamara payment reply that Gson maps from JSON by the snake_case keys in
 * @SerializedName, such as the checkout link, total and membership initiation id.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only isoTotal must be passed when it is built in code.
 */
data class TamaraPaymentResponse(
    @SerializedName("order_id") @Expose val orderId: String? = null,
    @SerializedName("checkout_url") @Expose val checkoutUrl: String? = null,
    @SerializedName("iso_total") @Expose val isoTotal: Int,
    @SerializedName("membership_initiation_id") @Expose val membershipInitiationId: String = "",
    @SerializedName("merchant_url") @Expose val merchantUrl: MerchantUrl? = null,
)
