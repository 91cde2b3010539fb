/*
 * Wraps a Google bitmap descriptor, which is null when loading failed.
 */
package com.selrino.maps.wrapper

data class BitmapDescriptor(val google: com.google.android.gms.maps.model.BitmapDescriptor?)
