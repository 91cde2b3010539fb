/*
 * Suspends while the given Animatable moves to centerSpace over 500 ms with FastOutSlowIn easing;
 * cancelling the calling coroutine stops the animation at its current value.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun animateCenterSpace(
    animate:Animatable<Float, AnimationVector1D>,
    centerSpace: Float
) {
    animate.animateTo(
        targetValue = centerSpace,
        animationSpec = tween(
            durationMillis = 500,
            easing = FastOutSlowInEasing
        )
    )
}
