/*
 * Creates wrapped camera updates from a wrapper camera position, or from a point and a zoom. Any
 * exception from the Google factory is printed, not thrown. Both methods always return a wrapper,
 * which holds null on failure, and ExtendedMap.animateCamera skips such wrappers.
 */
package com.selrino.maps.wrapper

class CameraUpdateFactory {
    companion object {
        fun newCameraPosition(position: CameraPosition): CameraUpdate? {
            var google: com.google.android.gms.maps.CameraUpdate? = null

            try {
                google = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position.google)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Returned even when google stayed null.
            return CameraUpdate(google)
        }

        fun newLatLngZoom(position: LatLng, zoom: Float): CameraUpdate? {
            var google: com.google.android.gms.maps.CameraUpdate? = null

            // Exceptions here are logged, as in newCameraPosition.
            try {
                google = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position.google, zoom)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return CameraUpdate(google)
        }
    }
}
