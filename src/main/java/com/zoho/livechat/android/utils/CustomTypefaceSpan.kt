/*
 * Applies the typeface both when text is measured and when it is drawn, so the laid-out width
 * matches the drawn glyphs; a null typeface leaves the paint unchanged.
 */
package com.zoho.livechat.android.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text in the given typeface.
 */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(paint: Paint) {
        typeface?.let { paint.typeface = it }
    }
}
