/*
 * Compose Modifier helpers, each appending to the receiver with then so that earlier modifiers
 * keep their order. They add a white background, a block applied only when a flag is set, ripple
 * clicks, and transform tracking. The tracking helper stacks two pointerInput handlers that share
 * one in-progress callback: one forwards transform centroids, the other watches raw pointer
 * events.
 */
package com.zoho.zsiqavlibrary.ktx

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.backgroundWhite() : Modifier {
  return this.then(Modifier.background(Color.White))
}

/**
 * When condition is false the receiver is returned unchanged; otherwise the lambda runs on an
 * empty Modifier and its result is appended.
 */
fun Modifier.check(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
  return if (condition) this.then(Modifier.modifier()) else this
}

fun Modifier.pointerInputDetectTransformGestures(
  panZoomLock: Boolean = false,
  isTransformInProgressChanged: (isTransformInProgress : Boolean) -> Unit,
  onGesture: (centroid: Offset) -> Unit,
): Modifier = this.then(
  Modifier.pointerInput(Unit) {
    // Pan, zoom and rotation are dropped, and every transform event reports true again before
    // forwarding its centroid.
    detectTransformGestures(panZoomLock) { centroid, _, _, _ ->
      isTransformInProgressChanged(true)
      onGesture(centroid)
    }
  }.pointerInput(Unit) {
    // Reports the end of a transform once a change is consumed or every pointer is released
    awaitEachGesture {
      // Passing requireUnconsumed = false lets a down that is already consumed still start
      // tracking.
      awaitFirstDown(requireUnconsumed = false)
      isTransformInProgressChanged(true)
      // Ends at the first event with a consumed change or with no pressed pointer and reports
      // false; awaitEachGesture then waits for the next down.
      while (true) {
        val event = awaitPointerEvent()
        if (event.changes.any { it.isConsumed }) {
          isTransformInProgressChanged(false)
          break
        } else if (event.changes.none { it.pressed }) {
          isTransformInProgressChanged(false)
          break
        }
      }
    }
  }
)

@Composable
fun Modifier.rippleClickable(
  color : Color = Color.Gray.copy(alpha = 0.08f),
  enabled : Boolean = true,
  onClick : () -> Unit,
) : Modifier {
  // The ripple is bounded only while the click is enabled.
  val indication = ripple(
    bounded = enabled,
    color = color
  )
  // remember keeps one interaction source across recompositions, which is why this function is
  // Composable.
  val interactionSource = remember { MutableInteractionSource() }
  return this.then(Modifier.clickable(interactionSource = interactionSource, indication = indication, enabled = enabled, onClick = onClick))
}
