/*
 * Gson model of the details "result" object, which keeps only its geometry.
 */
package com.selrino.data.places.details

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlaceResult(
    @SerializedName("geometry")
    @Expose
    val geometry: Geometry?
)
