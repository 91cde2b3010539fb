/*
 * Makes a call button draggable sideways, moving a shared Animatable offset by each drag delta
 * inside a fixed range. On release, the offset springs back to 0 and, in parallel, the release
 * offset is compared with a 300 threshold. Past that threshold, the action callback gets ACCEPT or
 * REJECT after a 300 ms delay.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.makeDraggable(
    scope: CoroutineScope,
    offset: Animatable<Float, AnimationVector1D>,
    isAccept: Boolean,
    action: ((IncomingCallState) -> Unit)?,
): Modifier = composed {
    this.then(
        draggable(
            state = rememberDraggableState {
                // Accept handles move only right, up to 400, and reject handles move only left,
                // down to -400; a delta of 50 at offset 380 clamps to 400.
                val (min, max) = if (isAccept) Pair(0f, 400f) else Pair(-400f, 0f)
                scope.launch {
                    offset.snapTo(
                        (offset.value + it).coerceIn(min, max)
                    )
                }
            },
            orientation = Orientation.Horizontal,
            startDragImmediately = true,
            onDragStopped = {
                launch { offset.animateTo(0f, spring(stiffness = 200f, dampingRatio = 0.5f)) }
                launch {
                    when {
                        isAccept && offset.value > 300f -> {
                            delay(300)
                            action?.invoke(IncomingCallState.ACCEPT)
                        }

                        // Needs no isAccept check, since an accept offset never drops below 0; a
                        // reject handle released at -350 sends REJECT 300 ms later.
                        offset.value < -300f -> {
                            delay(300)
                            action?.invoke(IncomingCallState.REJECT)
                        }

                        else -> {
                            // Do nothing here
                        }
                    }
                }
            }
        )
    )
}
