/*
 * Gson wrapper that parses a "predictions" array into a nullable list of Place.
 */
package com.selrino.data.places

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlacesResponse(
    @SerializedName("predictions")
    @Expose
    val places: List<Place>?
)
