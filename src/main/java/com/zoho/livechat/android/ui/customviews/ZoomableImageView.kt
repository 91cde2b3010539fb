/*
 * A pinch-to-zoom image: the first touch switches the view to matrix scaling, starting from its
 * current fitted matrix, and the scale detector then scales that matrix about the pinch point.
 * scale keeps the total zoom so each step can be clamped to 1x–4x, and resetZoom returns to a
 * fitted, unzoomed image.
 */
package com.zoho.livechat.android.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that can be pinched to zoom between 1x and 4x, unless zoom is restricted.
 */
class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var zoomRestricted = false
    private var scale = 1f
    private val zoomMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The total zoom is clamped, not the step. At 3.5x a step of 1.5 gives 5.25, which is
            // clamped to 4, so the applied factor is 4 / 3.5 ≈ 1.14 and the image stops exactly at
            // 4x.
            val newScale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = newScale / scale
            scale = newScale
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = zoomMatrix
            return true
        }
    })

    fun restrictZoom(restrict: Boolean) {
        zoomRestricted = restrict
        if (restrict) resetZoom()
    }

    fun resetZoom() {
        scale = 1f
        zoomMatrix.reset()
        scaleType = ScaleType.FIT_CENTER
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomRestricted) return super.onTouchEvent(event)
        if (scaleType != ScaleType.MATRIX) {
            // Copying the fitted matrix first keeps the image where FIT_CENTER placed it instead
            // of letting it jump.
            zoomMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        scaleDetector.onTouchEvent(event)
        return true
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
