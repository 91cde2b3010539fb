/*
 * Draws a 200 dp ring with a 30 degree blue segment in the center of a full-screen gray box, spun
 * by an infinite keyframe transition. A click sets a flag, after which each recomposition adds one
 * degree to an offset, up to 270. The draw code adds that offset to the animated angle.
 */
package com.zoho.zsiqavlibrary.ui.component.sample

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun RotatingArc() {
    // Set only by the box's click handler and never reset, so offset growth starts at the first
    // click and stays on.
    val isDeterminant = remember { mutableStateOf(false) }
    // Degrees added to the animated start angle. Remembered so the value survives recomposition.
    val rotationAngle = remember { mutableStateOf(0f) }

    // Infinite transition for continuous rotation
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val scope = rememberCoroutineScope()

    val angle = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f, // Full rotation
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // The cycle lasts 2000 ms, but 360 is reached at 100 ms. The segment makes one
                // full turn in 100 ms, then holds at 360 (the same as 0) for 1900 ms before
                // Restart begins again.
                durationMillis = 2000
                0f at 0 using LinearEasing
                360f at 100 using LinearEasing
            },
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    if (isDeterminant.value) {
        // From 0 in steps of 1, the offset stops at 270: at 269 it becomes 270, and later passes
        // leave it unchanged.
        if (rotationAngle.value < 270f) {
            rotationAngle.value += 1f
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray)
            .clickable { isDeterminant.value = true }, contentAlignment = Alignment.TopStart
    ) {

        // Neither arc passes topLeft or size, so both use this 200 dp canvas as their bounds.
        Canvas(
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.Center)
        ) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            val radius = minOf(canvasWidth / 2, canvasHeight / 2)

            // Draw the background circle (gray)
            drawArc(
                color = Color.Gray,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(width = 20f)
            )

            // Draw the rotating arc (blue)
            drawArc(
                color = Color.Blue,
                startAngle = angle.value + rotationAngle.value, // Continue from rotationAngle
                sweepAngle = 30f, // Arc length
                useCenter = false,
                style = Stroke(width = 20f)
            )
        }

    }

}
