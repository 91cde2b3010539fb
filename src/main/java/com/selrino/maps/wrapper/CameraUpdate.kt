/*
 * Wraps a Google camera update, which is null when the factory call threw.
 */
package com.selrino.maps.wrapper

data class CameraUpdate(val google: com.google.android.gms.maps.CameraUpdate?)
