/*
 * Adapts a GoogleMap to the wrapper types. Options and camera updates are unwrapped on the way in,
 * and markers and camera positions are wrapped on the way out. The idle and move setters register
 * a lambda that forwards each Google callback to the given listener, so callers depend only on
 * this package's interfaces.
 */
package com.selrino.maps.wrapper

import android.annotation.SuppressLint

import com.google.android.gms.maps.GoogleMap

class ExtendedMap(private val googleMap: GoogleMap) {

    interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    interface OnCameraMoveCanceledListener {
        fun onCameraMoveCanceled()
    }

    interface OnCameraMoveListener {
        fun onCameraMove()
    }

    interface CancelableCallback {
        fun onCancel()
        fun onFinish()
    }

    /**
     * Returns null when Google's addMarker returns null, and otherwise wraps the new marker.
     */
    fun addMarker(markerOptions: MarkerOptions): Marker? {
        return googleMap.addMarker(
            markerOptions.google
        )?.run {
            Marker(
                this
            )
        }
    }

    fun animateCamera(value: CameraUpdate?) {
        // A null update, or one whose Google update is null because the factory threw, is ignored
        // with no animation.
        if (value == null || value.google == null) return
        googleMap.animateCamera(value.google)
    }

    fun clear() {
        googleMap.clear()
    }

    fun getCameraPosition(): CameraPosition {
        return CameraPosition(
            googleMap.cameraPosition
        )
    }

    fun getUiSettings(): UiSettings {
        return UiSettings(googleMap)
    }

    @SuppressLint("MissingPermission")
    fun setMyLocationEnabled(value: Boolean) {
        googleMap.isMyLocationEnabled = value
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener) {
        googleMap.setOnCameraIdleListener {
            listener.onCameraIdle()
        }
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener) {
        googleMap.setOnCameraMoveListener {
            listener.onCameraMove()
        }
    }

}
