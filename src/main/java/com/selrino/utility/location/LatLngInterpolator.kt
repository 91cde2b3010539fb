package com.selrino.utility.location

import com.selrino.maps.wrapper.LatLng

/**
 * Gives the point a fraction of the way from one position to another, for marker animation.
 */
interface LatLngInterpolator {

    fun interpolate(fraction: Float, from: LatLng, to: LatLng): LatLng

    /**
     * Straight-line interpolation that takes the short way across the 180th meridian.
     */
    class LinearFixed : LatLngInterpolator {
        override fun interpolate(fraction: Float, from: LatLng, to: LatLng): LatLng {
            val lat = (to.latitude - from.latitude) * fraction + from.latitude
            var lngDelta = to.longitude - from.longitude
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360
            }
            val lng = lngDelta * fraction + from.longitude
            return LatLng(lat, lng)
        }
    }
}
