package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope

import com.zoho.zsiqavlibrary.common.AVLogger

/**
 * Handles PiP view drag gestures.
 * Supports:
 * - Downward drag to shrink towards the default size and fade the outer alpha.
 * - Free drag (position update) with bounds coercion while not enlarged near full screen.
 */
internal suspend fun PointerInputScope.pipViewDragGesture(
    onChange: (Float) -> Unit,
    wDp: Float,
    hDp: Float,
    width: Float,
    height: Float,
    mSize: MutableState<Size>,
    defaultWidth: MutableFloatState,
    defaultHeight: MutableFloatState,
    alpha: MutableFloatState,
    shape: MutableFloatState,
    outerAlpha: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    offsetState: MutableState<Offset>,
    changeBackgroundColor: MutableState<Boolean>,
) {
    // A downward drag event both shrinks the view and moves it, since the position step below also
    // runs.
    detectDragGestures(onDrag = { change, dragAmount ->
        if (dragAmount.y > 0) {
            // Drag down -> Shrink --------------------------------------------
            val w: Float = mSize.value.width
            val h: Float = mSize.value.height

            // Width shrinks at half the rate of height: a 10 px downward drag takes 5 px off the
            // width and 10 px off the height.
            val width = w - dragAmount.y * 0.5f
            val height = h - dragAmount.y

            mSize.value = Size(
                width.coerceAtLeast(defaultWidth.value),
                height.coerceAtLeast(defaultHeight.value)
            )

            alpha.value = 1f

            // Grow the shape value while dragging down, up to 100
            if (shape.value < 100f) shape.value += dragAmount.y

            AVLogger.logView("Pip", "dragAmount: DOWN - ${dragAmount.y} - ${shape.value}")
            // Fades by 0.1 per drag event whatever the distance; the stored value can go below
            // zero, only the reported one is floored at 0.
            outerAlpha.value -= 0.1f
            onChange.invoke(outerAlpha.value.takeIf { it >= 0 } ?: 0f)
        }

        val maxWidth = wDp * 0.9f
        val maxHeight = hDp * 0.9f

        // Update position (translation) only while not enlarged near full screen
        if (!(maxWidth < mSize.value.width) && !(maxHeight < mSize.value.height)) {
            AVLogger.logView("Pip", "dragAmount: UP ${offsetX.value} - ${offsetY.value}")

            // Uses the width and height parameters, not the shrink locals. Flooring at 0 keeps the
            // coerceIn range valid; width 1080 and view width 200 allow ±140.
            val maxLeft = ((width / 2) - mSize.value.width * 2).coerceAtLeast(0f)
            val maxTop = ((height / 2) - mSize.value.height * 2).coerceAtLeast(0f)

            val intendedNewX = offsetX.value + dragAmount.x
            val intendedNewY = offsetY.value + dragAmount.y

            offsetX.value = intendedNewX.coerceIn(-maxLeft, maxLeft)
            offsetY.value = intendedNewY.coerceIn(-maxTop, maxTop)

            offsetState.value = Offset(offsetX.value, offsetY.value)
        }

        // Back at the default size
        if (mSize.value.width == defaultWidth.value && mSize.value.height == defaultHeight.value) {
            // Exact float equality holds only once both dimensions were clamped to their defaults.
            changeBackgroundColor.value = true
        }

        change.consume()
    })
}
