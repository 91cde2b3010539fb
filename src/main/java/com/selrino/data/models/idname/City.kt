package com.selrino.data.models.idname

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A city from the city search, in the language of the request, with its centre point.
 */
@Parcelize
data class City(
    @Expose @SerializedName("id") var id: Int = 0,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("lat") var latitude: Double = 0.0,
    @Expose @SerializedName("lng") var longitudes: Double = 0.0,
) : Parcelable {

    /**
     * Sets the id and returns this city; null keeps 0, the id of no city.
     */
    fun withID(id: Int?): City {
        this.id = id ?: 0
        return this
    }
}
