/*
 * Lets a floating window be dragged by touch and then snaps it to a screen edge. Two pointer
 * handlers share the window from the composition local: the first moves its layout params by each
 * drag delta, clamped to the display, and copies the position into shared offsets. The second
 * follows each gesture until a change is consumed or every pointer lifts, then animates the window
 * to an edge.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import android.graphics.Rect
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "Dragger"

fun Modifier.dragFloatingWindow(): Modifier = composed {
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels
    val screenHeight = LocalContext.current.resources.displayMetrics.heightPixels
    val window = LocalFloatingWindow.current
    // remember keeps one params object across recompositions, so each drag delta adds to the last
    // position.
    val params = remember { window.windowParams }
    val scope = rememberCoroutineScope()

    this.pointerInput(Unit) {
        detectDragGestures { change, offset ->
            change.consume()
            val width = window.decorView.width
            val height = window.decorView.height
            val windowFrame = Rect()
            window.decorView.getWindowVisibleDisplayFrame(windowFrame)
            // Keep the floating window inside the screen bounds
            val y = (params.y + offset.y.toInt()).coerceIn(0, screenHeight - height)
            // Example: screen width 1080, window width 200, x 950 and offset 50 give 1000, which
            // is clamped to 880.
            val x = (params.x + offset.x.toInt()).coerceIn(0, screenWidth - width)
            params.x = x
            params.y = y
            ACTIVITY_PIP_X_OFFSET = x
            ACTIVITY_PIP_Y_OFFSET = y
            AVLogger.logDebug(TAG, "dragFloatingWindow: $x - $y -- ${windowFrame.width()} -- $width -- $screenWidth")
            // The window update runs in a coroutine after a 10 ms delay instead of inside the drag
            // callback.
            scope.launch {
                delay(10)
                window.update()
            }
        }
    }.pointerInput(Unit) {
        // Once the gesture ends (or is consumed), snap the window to the nearest edge
        awaitEachGesture {
            awaitFirstDown()
            // The loop reads pointer events so the snap waits for the gesture to finish.
            do {
                val event: PointerEvent = awaitPointerEvent()
            } while (
                !event.changes.any { it.isConsumed }
                && event.changes.any { it.pressed }
            )
            window.animateIconToEdge()
        }
    }
}
