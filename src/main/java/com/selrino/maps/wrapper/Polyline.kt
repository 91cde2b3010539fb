/*
 * Replaces a Google Maps polyline's points using each wrapper LatLng's google value.
 */
package com.selrino.maps.wrapper

data class Polyline(val google: com.google.android.gms.maps.model.Polyline) {
    fun setPoints(value: List<LatLng>) {
        google.points = value.map { it.google }
    }
}
