/*
 * Reports true on the first press and false once every pointer lifts or any change is consumed.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Detects touch interaction.
 */
internal suspend fun AwaitPointerEventScope.pointerTouchDetect(
    isTouch: (Boolean) -> Unit,
) {
    // Passing false lets a press already consumed by another handler still start the touch.
    awaitFirstDown(requireUnconsumed = false)
    isTouch(true) // Touch started
    
    do {
        val event = awaitPointerEvent()
    } while (event.changes.all { it.isConsumed.not() } && event.changes.any { it.pressed })
    
    isTouch(false) // Touch ended or was consumed
}
