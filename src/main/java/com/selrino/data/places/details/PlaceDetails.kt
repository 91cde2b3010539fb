/*
 * Top-level Gson model of a details response that unwraps its "result" object.
 */
package com.selrino.data.places.details

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlaceDetails(
    @SerializedName("result")
    @Expose
    val result: PlaceResult?
)
