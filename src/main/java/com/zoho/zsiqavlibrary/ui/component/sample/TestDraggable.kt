/*
 * Two composable samples and a helper. AnimatedBox fills the screen and springs an Animatable
 * offset toward each press position, and shows a button while a flag is false.
 * ScalableDraggableBox adds up pan and zoom from transform gestures in remembered state. Its inner
 * blue box reads that state in its offset lambda and graphics layer. The helper builds a
 * whole-pixel IntOffset from the offset state the same way the inner box does.
 */
package com.zoho.zsiqavlibrary.ui.component.sample

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

private const val TAG="DraggableView"
@Composable
fun AnimatedBox() {
    val animationInProgress = remember { mutableStateOf(false) }
    val offsetState = remember { Animatable(Offset(0f, 0f), Offset.VectorConverter) }
    val coroutineScope = rememberCoroutineScope()

    // Offset.VectorConverter lets one Animatable animate both coordinates together as a
    // two-dimensional vector.
    val animatableOffset = remember {
        Animatable(Offset(0f, 0f), Offset.VectorConverter)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFB99AFF))
            .pointerInput(Unit) {
                // coroutineScope makes the launched animations children of the pointer-input
                // coroutine, so they are cancelled when that block restarts or leaves composition.
                coroutineScope {
                    while (true) {
                        val offset = awaitPointerEventScope {
                            // wait for the first down press
                            awaitFirstDown().position
                        }
                        // Launching lets the loop go straight back to waiting for the next press,
                        // and a new animateTo cancels the running one. The spring therefore
                        // retargets to the latest press and starts from its current velocity.
                        launch {
                            animatableOffset.animateTo(offset,
                                spring(stiffness = Spring.StiffnessLow)
                            )
                        }
                    }
                }


            }
    ) {
        // The button is composed only while the flag is false. Clicking it sets the flag true and
        // launches a coroutine that sets it back.
        if(!animationInProgress.value) {
            Button(
                onClick = {
                    animationInProgress.value = true
                    coroutineScope.launch {
                        animationInProgress.value = false
                    }
                },

            ) {

            }
        }

    }
}


@Composable
fun ScalableDraggableBox() {
    // Create state for offset and scale
    val offset= remember { mutableStateOf(Offset(0f, 0f)) }
    val scale = remember { mutableStateOf(1f) }
    val isFlagged = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }


    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                // Each callback delivers deltas since the previous event: pan in pixels and zoom
                // as a multiplier.
                detectTransformGestures { centroid, pan, zoom, rotation ->

                    val  scaledPanY= scale.value * pan.y
                    val  scaledPanX= scale.value * pan.x
                    val  offsetX= offset.value.x +scaledPanX
                    val  offsetY= offset.value.y +scaledPanY
                     val newOffset =Offset(offsetX,offsetY)
                    offset.value = Offset(min(0f, max(100f, newOffset.x)), min(0f, max(100f, newOffset.y)))
                    offset.value = newOffset
                    AVLogger.logView(TAG,"ScalableDraggableBox: ${offset.value}")
                    // Scale compounds, so two zoom events of 1.1 starting from 1 give 1.21.
                    scale.value *= zoom
                }
            }


    ) {

        // The drawn scale is capped at 0.9, so stored values above 0.9 render at 0.9 while smaller
        // ones shrink further. The toInt calls truncate toward zero, so 12.7 becomes 12 and -3.9
        // becomes -3.
        Box(
            modifier = Modifier
                .offset { IntOffset(offset.value.x.toInt(), offset.value.y.toInt()) }
                .graphicsLayer(
                    scaleX = minOf(scale.value, 0.9f),
                    scaleY = minOf(scale.value, 0.9f)
                )
                .fillMaxSize()
                .background(Color.Blue)
        )
    }
}

// ScalableDraggableBox's offset block, as TestCanvasValueHandler calls it. The nullable type hands Java
// the boxed IntOffset that the block's lambda returns.
fun scalableBoxIntOffset(offset: MutableState<Offset>, density: Density): IntOffset? =
    IntOffset(offset.value.x.toInt(), offset.value.y.toInt())
