/*
 * Jumps the animation without easing to the drag offset, clamped so it never goes below
 * centerSpace.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapDragOffset(
    animate: Animatable<Float, AnimationVector1D>, dragOffset: Float, centerSpace: Float
) {
    animate.snapTo(dragOffset.coerceAtLeast(centerSpace))
}
