/*
 * Carries the amount, Tap token and two initiation ids for Gson to write under snake_case keys.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers set only what they have.
 */
data class TapTokenRequest(
    @SerializedName("amount") @Expose val amount: Double? = null,
    @SerializedName("tap_token") @Expose val token: String? = null,
    @SerializedName("membership_initiation_id") @Expose val membershipInitiationId: String? = null,
    @SerializedName("payment_initiation_id") @Expose val paymentInitiationId: String? = null,
)
