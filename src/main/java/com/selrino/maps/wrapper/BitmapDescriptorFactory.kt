/*
 * Turns a drawable resource id into a wrapped bitmap descriptor. Any exception is printed and not
 * thrown, so the caller gets a wrapper holding null.
 */
package com.selrino.maps.wrapper

import androidx.annotation.DrawableRes

class BitmapDescriptorFactory {
    companion object {
        fun fromResource(@DrawableRes id: Int): BitmapDescriptor {
            var google: com.google.android.gms.maps.model.BitmapDescriptor? = null
            try {
                google = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return BitmapDescriptor(google)
        }
    }
}
