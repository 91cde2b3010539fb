/*
 * Gson model of one prediction: "place_id" and "description" become id and address, while location
 * defaults to null without annotations.
 */
package com.selrino.data.places

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.places.details.PlaceLocation

data class Place(
    @SerializedName("place_id")
    @Expose
    val id: String?,

    @SerializedName("description")
    @Expose
    val address: String?,

    var location: PlaceLocation? = null
)
