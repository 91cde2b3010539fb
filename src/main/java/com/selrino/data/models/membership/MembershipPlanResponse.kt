/*
 * Maps a JSON membership plan into a plain object. The plan holds a price breakdown, currency,
 * image link, reference key and supported payment methods. Unlike Holder and CityResponse, it is
 * not Parcelable.
 */
package com.selrino.data.models.membership

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null when its key is absent. The key reference_key fills
 * referenceNumber, and supported_payment_methods fills paymentMethods. Subtotal, discount, VAT and
 * totals are stored as received and never recomputed.
 */
data class MembershipPlanResponse(

    @SerializedName("id")
    @Expose
    val id: Int? = null,
    @SerializedName("subtotal")
    @Expose
    val subtotal: Double? = null,
    @SerializedName("discount")
    @Expose
    val discount: Double? = null,
    @SerializedName("total_after_discount")
    @Expose
    val totalAfterDiscount: Double? = null,
    @SerializedName("vat")
    @Expose
    val vat: Double? = null,
    @SerializedName("total")
    @Expose
    val total: Double? = null,
    @SerializedName("currency")
    @Expose
    val currency: String? = null,
    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("reference_key")
    @Expose
    val referenceNumber: String? = null,
    @SerializedName("supported_payment_methods")
    @Expose
    val paymentMethods: SupportedPaymentMethods? = null

)
