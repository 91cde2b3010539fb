/*
 * Clips content to a circle whose radius grows linearly with progress, so moving progress from 0
 * to 1 reveals the bounds circularly. The circle is centred on offset, or on the middle of the
 * size when offset is null. Its full radius reaches the farthest corner, so progress 1 covers the
 * whole bounds. Each createOutline call builds a fresh Android Path and wraps it as a generic
 * Compose outline.
 */
package com.zoho.zsiqavlibrary.ui.component.pip.utils

import android.graphics.Path
import androidx.annotation.FloatRange
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.comparisons.maxOf
import kotlin.math.hypot

class CircularRevealShape(
    @FloatRange(from = 0.0, to = 1.0)
    private val progress: Float,
    private val offset: Offset? = null
) : Shape {

    /**
     * For a 100 by 200 size, no offset gives hypot(50, 100) ≈ 111.8, while offset (0, 0) picks the
     * bottom-right distance hypot(100, 200) ≈ 223.6.
     */
    private fun longestDistanceToACorner(size: Size, offset: Offset?): Float {
        return if (offset == null) {
            hypot(size.width / 2f, size.height / 2f)
        } else {
            maxOf(
                /* top left */ hypot(offset.x, offset.y),
                /* top right */ hypot(size.width - offset.x, offset.y),
                /* bottom left */ hypot(offset.x, size.height - offset.y),
                /* bottom right */ hypot(
                    size.width - offset.x,
                    size.height - offset.y
                )
            )
        }
    }

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path()
        path.addCircle(
            offset?.x ?: (size.width / 2f),
            offset?.y ?: (size.height / 2f),
            longestDistanceToACorner(size, offset) * progress,
            Path.Direction.CW
        )

        val composePath = path.asComposePath()
        return Outline.Generic(composePath)
    }

}
