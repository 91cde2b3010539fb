/*
 * Gson model of a "geometry" object that holds its nested "location" coordinates as a
 * PlaceLocation.
 */
package com.selrino.data.places.details

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location")
    @Expose
    val location: PlaceLocation?
)
