/*
 * Draws one circle over the canvas, reading alpha and radius from the RippleAnimation on each
 * draw, so the ripple redraws as those values animate.
 */
package com.zoho.zsiqavlibrary.ui.component.ripple

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.zoho.zsiqavlibrary.theme.outline

@Composable
internal fun Ripple(
    modifier: Modifier,
    animation: RippleAnimation
) {
    Canvas(modifier = modifier.fillMaxSize()) {
        // At radiusPercent 1 the radius is twice the width; the centre stays horizontally centred,
        // 310 px above the bottom edge.
        drawCircle(
            color = outline.copy(alpha = animation.alpha),
            radius = (size.width * animation.radiusPercent * 2),
            center = Offset(size.width / 2, size.height - 310f)
        )
    }
}
