package com.selrino.data.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A point on the map, as the server and the realtime channel send it.
 */
data class Location(
    @Expose @SerializedName("lat") var lat: Double = 0.0,
    @Expose @SerializedName("lng") var lng: Double = 0.0,
)
