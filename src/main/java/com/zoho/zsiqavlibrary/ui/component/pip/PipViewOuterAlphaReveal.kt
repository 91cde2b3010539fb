package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.runtime.MutableFloatState

import com.zoho.zsiqavlibrary.ui.CallActivity

import kotlinx.coroutines.delay

/**
 * Restores the outer alpha to full visibility (1.0f) after a delay
 * and reports it through [onChange].
 */
internal suspend fun pipViewOuterAlphaReveal(
    onChange: (Float) -> Unit,
    outerAlpha: MutableFloatState,
) {
    delay(500)
    outerAlpha.floatValue = 1f

    // Report the opacity only if back was not pressed
    if (!CallActivity.IS_BACK_PRESSED) {
        onChange.invoke(outerAlpha.floatValue)
    }
}
