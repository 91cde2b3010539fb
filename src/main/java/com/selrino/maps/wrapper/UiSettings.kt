/*
 * Toggles the compass and my-location button of a wrapped GoogleMap, writing each value straight
 * into its uiSettings.
 */
package com.selrino.maps.wrapper

import com.google.android.gms.maps.GoogleMap

data class UiSettings(val googleMap: GoogleMap) {
    fun setCompassEnabled(value: Boolean) {
        googleMap.uiSettings.isCompassEnabled = value
    }

    fun setMyLocationButtonEnabled(value: Boolean) {
        googleMap.uiSettings.isMyLocationButtonEnabled = value
    }
}
