/*
 * Times a ripple with three Animatables advanced together by animate(), exposing their current
 * values as read-only properties for drawing code.
 */
package com.zoho.zsiqavlibrary.ui.component.ripple

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Stable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Stable
class RippleAnimation {

    private val animatedAlpha: Animatable<Float, AnimationVector1D> = Animatable(0f)
    private val animatedRadiusPercent: Animatable<Float, AnimationVector1D> = Animatable(0f)
    private val _boxAlphaValue: Animatable<Float, AnimationVector1D> = Animatable(0f)

    /**
     * Suspends until all three launches finish, about 1000 ms: alpha peaks at 0.36 at 200 ms and
     * is back to 0 by 900 ms, while the radius reaches 1 at 1000 ms.
     */
    suspend fun animate() {
        coroutineScope {
            launch {
                animatedAlpha.animateTo(0.36f, tween(durationMillis = 200, easing = LinearEasing))
                animatedAlpha.animateTo(0f, tween(durationMillis = 700, easing = LinearEasing))
            }
            launch {
                animatedRadiusPercent.animateTo(1f, tween(durationMillis = 1000, easing = LinearEasing))
                // Snapping back to 0 lets the next animate() call grow the ripple from nothing;
                // boxAlphaValue gets no reset and stays at 1 after the first run.
                animatedRadiusPercent.snapTo(0f)
            }
            launch {
                _boxAlphaValue.animateTo(1f, tween(durationMillis = 1000, easing = LinearEasing))
            }
        }
    }

    val alpha: Float
        get() = animatedAlpha.value
    val radiusPercent: Float
        get() = animatedRadiusPercent.value
    val boxAlphaValue: Float
        get() = _boxAlphaValue.value
}
