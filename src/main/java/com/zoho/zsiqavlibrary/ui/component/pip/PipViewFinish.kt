package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/**
 * Runs the finish sequence:
 * 1. Waits 400ms.
 * 2. Hides background shades.
 * 3. Triggers the before-finish callback.
 * 4. Waits 200ms and triggers the final finish callback.
 */
internal suspend fun pipViewFinish(
    beforeFinish: () -> Unit,
    finish: () -> Unit,
    showShades: MutableState<Boolean>,
) {
    // Cancellation during either delay skips the remaining steps, so finish may not run after
    // beforeFinish.
    delay(400)
    showShades.value = false
    beforeFinish.invoke()
    delay(200)
    finish.invoke()
}
