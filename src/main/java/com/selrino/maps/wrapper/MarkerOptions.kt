/*
 * Fluent builder that collects a Google MarkerOptions, which ExtendedMap.addMarker hands to the
 * map.
 */
package com.selrino.maps.wrapper

class MarkerOptions {

    var google = com.google.android.gms.maps.model.MarkerOptions()

    fun icon(value: BitmapDescriptor?): MarkerOptions {
        google = google.icon(value?.google)
        return this
    }

    fun position(value: LatLng): MarkerOptions {
        google = google.position(value.google)
        return this
    }

}
