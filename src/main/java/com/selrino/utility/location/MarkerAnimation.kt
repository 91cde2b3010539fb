package com.selrino.utility.location

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.selrino.maps.wrapper.LatLng
import com.selrino.maps.wrapper.Marker

/**
 * Moves a map marker smoothly to a new position.
 */
object MarkerAnimation {

    /**
     * Animates the marker from where it is to finalPosition over duration milliseconds. A null
     * marker is left alone.
     */
    @JvmStatic
    fun animateMarker(
        marker: Marker?,
        duration: Float,
        finalPosition: LatLng,
        latLngInterpolator: LatLngInterpolator
    ) {
        if (marker == null) return
        val startPosition = marker.getPosition()
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                marker.setPosition(
                    latLngInterpolator.interpolate(animation.animatedFraction, startPosition, finalPosition)
                )
            }
            start()
        }
    }
}
