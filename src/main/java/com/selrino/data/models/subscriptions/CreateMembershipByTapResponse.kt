/*
 * Reply to a create-membership-by-tap request, holding the totals, currency, language and the ids
 * of the started membership and payment initiations.
 */
package com.selrino.data.models.subscriptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isoTotal is the one field with no default, so a Kotlin caller must pass it; isoCurrency defaults
 * to an empty string and the rest to null.
 */
data class CreateMembershipByTapResponse(
    @Expose
    @SerializedName(value = "grand_total")
    val grandTotal: Double? = null,
    @Expose
    @SerializedName(value = "iso_total")
    val isoTotal: Int,
    @Expose
    @SerializedName(value = "iso_currency")
    val isoCurrency: String = "",
    @Expose
    @SerializedName(value = "language")
    val language: String? = null,
    @Expose
    @SerializedName(value = "membership_initiation_id")
    val membershipInitiationId: String? = null,
    @Expose
    @SerializedName(value = "payment_initiation_id")
    val paymentInitiationId: String? = null
)
