/*
 * Models a Tap payment reply that Gson fills from JSON. Under Gson's default naming, fields
 * without @SerializedName, such as threeDSecure and the nested objects, match keys spelled exactly
 * like their Kotlin names.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * tapObject carries the JSON key object, which is a Kotlin keyword; it is the only parameter
 * without a default.
 */
data class TapPaymentResponse(
    val id: String? = null,
    @SerializedName("object") @Expose val tapObject: String,
    @SerializedName("live_mode") @Expose val liveMode: Boolean? = null,
    @SerializedName("customer_initiated") @Expose val customerInitiated: Boolean? = null,
    @SerializedName("api_version") @Expose val apiVersion: String? = null,
    val method: String? = null,
    val status: String? = null,
    val amount: Double? = null,
    val currency: String? = null,
    val threeDSecure: String? = null,
    @Expose @SerializedName("card_threeDSecure") val cardThreeDSecure: Boolean? = null,
    @Expose @SerializedName("save_card") val saveCard: Boolean? = null,
    val product: String? = null,
    @Expose @SerializedName("statement_descriptor") val statementDescriptor: String? = null,
    val description: String? = null,
    val metadata: Metadata? = null,
    val transaction: Transaction? = null,
    val redirect: Redirect? = null,
    val post: Post? = null
)
