/*
 * Waits 500 ms, then sets both animation duration states and the alpha to zero; cancelling the
 * calling coroutine during the wait leaves all three unchanged.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.delay

/**
 * Resets PiP internal animation states after a short delay.
 */
internal suspend fun pipViewResetAnimations(
    shapeAnimDuration: MutableIntState,
    alpha: MutableFloatState,
    offsetAnimDuration: MutableIntState,
) {
    delay(500)
    shapeAnimDuration.intValue = 0
    alpha.floatValue = 0f
    offsetAnimDuration.intValue = 0
}
