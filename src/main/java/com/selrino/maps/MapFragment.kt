package com.selrino.maps

import com.google.android.gms.maps.SupportMapFragment
import com.selrino.maps.wrapper.ExtendedMap

/**
 * The map screens' map: Google's map fragment, handing its map to the screen wrapped as
 * ExtendedMap.
 */
class MapFragment : SupportMapFragment() {

    interface OnMapReadyCallback {
        fun onMapReady(map: ExtendedMap?)
    }

    /**
     * The callback runs on the main thread once the map is ready; at once when it already is.
     */
    fun getMapAsync(callback: OnMapReadyCallback) {
        getMapAsync { googleMap -> callback.onMapReady(ExtendedMap(googleMap)) }
    }
}
