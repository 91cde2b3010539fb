/*
 * Draws an adjustable cubic Bézier curve. Eight remembered float states hold the start point, the
 * two control points and the end point, all in pixels. On every draw the Canvas rebuilds one
 * shared Path from those states and strokes it, then marks the two control points. Each slider
 * below writes one state, and that change makes the canvas redraw. The top-level setters each
 * write a single passed-in state.
 */
@file:JvmName("TestCanvasKt")

package com.zoho.zsiqavlibrary.ui.component.sample

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
@Preview
fun DrawCubic() {
    // Screen width in pixels; upper bound for every slider
    val max = LocalConfiguration.current.screenWidthDp*LocalDensity.current.density
    // The start point begins at the canvas's top-left corner.
    val x0 = remember { mutableStateOf(0.0f) }
    val y0 = remember { mutableStateOf(0.0f) }
    val x1 = remember { mutableStateOf(0.0f) }
    // The canvas is only max/2 tall, so this first control point starts below its bottom edge.
    val y1 = remember { mutableStateOf(max) }
    val x2 = remember { mutableStateOf(max / 2) }
    val y2 = remember { mutableStateOf(0.0f) }
    // The end point starts at the right edge, at height max/2, which is the canvas's bottom edge.
    val x3 = remember { mutableStateOf(max) }
    val y3 = remember { mutableStateOf(max / 2) }
    // One Path object is kept across recompositions and refilled on each draw.
    val path = remember { Path() }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The width in dp equals max in pixels, so slider values map one-to-one onto canvas
        // pixels. Y values above max/2 fall below the canvas.
        Canvas(modifier = Modifier.padding(8.dp).shadow(1.dp).background(Color.White).size(LocalConfiguration.current.screenWidthDp.dp, (LocalConfiguration.current.screenWidthDp.toFloat()/2).dp)) {
            // Without this reset, every redraw would add another moveTo/cubicTo to the same Path
            // and leave old curves drawn.
            path.reset()
            path.moveTo(x0.value, y0.value)
            // The draw lambda reads the states here, so any slider change triggers a redraw.
            path.cubicTo(x1.value, y1.value, x2.value, y2.value, x3.value, y3.value)
            drawPath(
                path = path,
                color = Color.Green,
                style = Stroke(3.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f)))
            )
            // Only the two control points get 40px round dots. The start and end points are not
            // marked.
            drawPoints(listOf(Offset(x1.value, y1.value), Offset(x2.value, y2.value)), PointMode.Points, Color.Green, 40f, StrokeCap.Round)
        }
        Column(modifier = Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Labels show the state rounded to whole pixels, for example 123.6 is shown as "X0:
            // 124".
            Text("X0: ${x0.value.roundToInt()}")
            // Each slider keeps its value in 0..max and writes it straight into the state that the
            // canvas reads.
            Slider(value = x0.value, { x0.value = it }, valueRange = 0f..max)
            Text("Y0: ${y0.value.roundToInt()}")
            Slider(value = y0.value, { y0.value = it }, valueRange = 0f..max)
            Text("X1: ${x1.value.roundToInt()}")
            Slider(value = x1.value, { x1.value = it }, valueRange = 0f..max)
            Text("Y1: ${y1.value.roundToInt()}")
            Slider(value = y1.value, { y1.value = it }, valueRange = 0f..max)
            Text("X2: ${x2.value.roundToInt()}")
            Slider(value = x2.value, { x2.value = it }, valueRange = 0f..max)
            Text("Y2: ${y2.value.roundToInt()}")
            Slider(value = y2.value, { y2.value = it }, valueRange = 0f..max)
            Text("X3: ${x3.value.roundToInt()}")
            Slider(value = x3.value, { x3.value = it }, valueRange = 0f..max)
            Text("Y3: ${y3.value.roundToInt()}")
            Slider(value = y3.value, { y3.value = it }, valueRange = 0f..max)
        }
    }
}

// DrawCubic's slider callbacks, one per coordinate, as TestCanvasValueHandler calls them: each sets its
// point's state to the slider value.
fun updateX0(x0: MutableState<Float>, value: Float) { x0.value = value }
/**
 * These setters write the value as given and do not limit it to the sliders' 0..max range.
 */
fun updateY0(y0: MutableState<Float>, value: Float) { y0.value = value }
fun updateX1(x1: MutableState<Float>, value: Float) { x1.value = value }
fun updateY1(y1: MutableState<Float>, value: Float) { y1.value = value }
fun updateX2(x2: MutableState<Float>, value: Float) { x2.value = value }
fun updateY2(y2: MutableState<Float>, value: Float) { y2.value = value }
fun updateX3(x3: MutableState<Float>, value: Float) { x3.value = value }
fun updateY3(y3: MutableState<Float>, value: Float) { y3.value = value }
