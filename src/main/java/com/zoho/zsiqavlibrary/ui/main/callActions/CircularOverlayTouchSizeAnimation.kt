/*
 * Turns touch on first and then animates the overlay size to 240f over 100 ms with FastOutSlowIn
 * easing, so the flag is already true even if the animation is cancelled partway.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateParentTouchSize(
    parentTouchSize: Animatable<Float, AnimationVector1D>,
    isTouchEnabled: MutableState<Boolean>
) {
    isTouchEnabled.value = true
    parentTouchSize.animateTo(
        targetValue = 240f,
        animationSpec = tween(
            durationMillis = 100,
            easing = FastOutSlowInEasing
        )
    )
}
