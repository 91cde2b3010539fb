/*
 * Parcelable pair of coordinates that builds its Google LatLng once, when the object is created.
 */
package com.selrino.maps.wrapper

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LatLng(val latitude: Double, val longitude: Double): Parcelable {

    val google = com.google.android.gms.maps.model.LatLng(latitude, longitude)

}
