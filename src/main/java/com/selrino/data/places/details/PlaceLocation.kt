/*
 * Gson model of a coordinate pair, parsing "lat" and "lng" into nullable doubles.
 */
package com.selrino.data.places.details

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlaceLocation(
    @SerializedName("lat")
    @Expose
    val lat: Double?,

    @SerializedName("lng")
    @Expose
    val lng: Double?
)
