/*
 * Wraps the vehicles array from JSON in a Parcelable list, which stays null when the key is
 * absent.
 */
package com.selrino.data.models.vehicle

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class VehicleResponse(
    @Expose @SerializedName("vehicles") var vehicles: ArrayList<Vehicle>? = null,
) : Parcelable
