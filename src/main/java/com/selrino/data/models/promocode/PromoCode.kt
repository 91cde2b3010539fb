package com.selrino.data.models.promocode

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.models.NorbedorSampleItem

/**
 * A promo code of the user: its discount in percent, its end date and the services it is valid for.
 */
data class PromoCode(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("description") var description: String? = null,
    @Expose @SerializedName("discount") var discount: Int = 0,
    @Expose @SerializedName("end_date") var endDate: String? = null,
    @Expose @SerializedName("valid_for") var validFor: ArrayList<NorbedorSampleItem>? = null,
)
