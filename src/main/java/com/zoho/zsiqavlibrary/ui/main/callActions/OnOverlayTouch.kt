/*
 * Reports a touch change to the caller, then launches animations in the given scope without
 * waiting: on touch the parent touch-size animation, on release the center-space animation and a
 * parent-size return in parallel.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.onOverlayTouch(
    onTouch: (Boolean) -> Unit, touching: Boolean, parentTouchSize: Animatable<Float, AnimationVector1D>,
    isTouchEnabled: MutableState<Boolean>, animate: Animatable<Float, AnimationVector1D>, centerSpace: Float,
    animateSize: State<Float>
) {
    // The callback fires before any animation launches.
    onTouch(touching)
    if (touching) {
        launch {
            animateParentTouchSize(parentTouchSize, isTouchEnabled)
        }
    } else {
        launch {
            animateCenterSpace(animate, centerSpace)
        }
        launch {
            parentTouchSize.animateTo(
                targetValue = animateSize.value,
                animationSpec = tween(
                    800,
                    easing = FastOutSlowInEasing
                )
            )
            // Touch is turned off only once the 800 ms eased tween to animateSize's value has
            // finished.
            isTouchEnabled.value = false
        }

    }
}
