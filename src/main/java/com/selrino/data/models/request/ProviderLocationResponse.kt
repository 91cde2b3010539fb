/*
 * Wraps a Location under the JSON key providerLocation; this model is not Parcelable.
 */
package com.selrino.data.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProviderLocationResponse(
    @SerializedName("providerLocation")
    @Expose
    val providerLocation: Location
)
