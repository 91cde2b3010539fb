/*
 * Wraps a Google map marker and forwards each getter and setter straight to it. Positions go in
 * and out as wrapper LatLng values, and icons are unwrapped from BitmapDescriptor.
 */
package com.selrino.maps.wrapper

data class Marker(val google: com.google.android.gms.maps.model.Marker) {

    fun getAlpha(): Float {
        return google.alpha
    }

    fun setAlpha(alpha: Float) {
        google.alpha = alpha
    }

    /**
     * Builds a new wrapper on each call, so changing the marker needs setPosition.
     */
    fun getPosition(): LatLng {
        return LatLng(
            google.position.latitude,
            google.position.longitude
        )
    }

    fun setPosition(latLng: LatLng) {
        google.position = latLng.google
    }

    fun getRotation(): Float {
        return google.rotation
    }

    fun setRotation(rotation: Float) {
        google.rotation = rotation
    }

    fun getSnippet(): String? {
        return google.snippet
    }

    fun setSnippet(snippet: String?) {
        google.snippet = snippet
    }

    fun getTag(): Any? {
        return google.tag
    }

    fun setTag(tag: Any?) {
        google.tag = tag
    }

    fun getTitle(): String? {
        return google.title
    }

    fun setTitle(title: String?) {
        google.title = title
    }

    fun getZIndex(): Float {
        return google.zIndex
    }

    fun setZIndex(zIndex: Float) {
        google.zIndex = zIndex
    }

    fun isFlat(): Boolean {
        return google.isFlat
    }

    fun setFlat(value: Boolean) {
        google.isFlat = value
    }

    fun isInfoWindowShown(): Boolean {
        return google.isInfoWindowShown
    }

    fun remove() {
        google.remove()
    }

    /**
     * Anchors are fractions of the icon size; for example, 0.5 and 1.0 put the icon's bottom
     * centre on the position.
     */
    fun setAnchor(anchorU: Float, anchorV: Float) {
        google.setAnchor(anchorU, anchorV)
    }

    /**
     * A null icon, or a wrapper holding a null descriptor after a failed load, passes null to
     * Google.
     */
    fun setIcon(icon: BitmapDescriptor?) {
        google.setIcon(icon?.google)
    }

    fun setVisible(visible: Boolean) {
        google.isVisible = visible
    }

    fun showInfoWindow() {
        google.showInfoWindow()
    }

}
