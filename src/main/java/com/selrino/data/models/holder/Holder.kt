/*
 * Maps a JSON holder object into a Parcelable value. The object holds a first name, a last name
 * and a nested city.
 */
package com.selrino.data.models.holder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.models.membership.CityResponse
import kotlinx.parcelize.Parcelize

/**
 * When a key is missing, the names fall back to an empty string and the city to null. An explicit
 * JSON null still gives null.
 */
@Parcelize
data class Holder(

    @SerializedName("first_name")
    @Expose
    val firstName: String? = "",
    @SerializedName("last_name")
    @Expose
    val lastName: String? = "",
    @SerializedName("city")
    @Expose
    val city: CityResponse? = null

): Parcelable
