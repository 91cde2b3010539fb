/*
 * Renders the call screen's circular progress ring. CircularProgress reads the CallViewModel's
 * call state and network-wait flag, maps them to a ProgressState, and passes determinate and full
 * flags to ProgressCanvasImpl. ProgressCanvasImpl keeps a state machine in remembered flags and
 * one Animatable: an endless spinning 270° arc, a collapse of that arc toward the top, a timed
 * fill from 0° to 360°, and a full ring once a final state arrives. On each recomposition it
 * derives start and sweep angles from that state, then ProgressCanvas draws the arc with a glow
 * over a background ring.
 */
package com.zoho.zsiqavlibrary.ui.component.circularProgressBar

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zoho.zsiqavlibrary.av.data.model.RingingTimeImpl
import com.zoho.zsiqavlibrary.av.data.model.WarnPercentage
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ktx.toPx
import com.zoho.zsiqavlibrary.theme.outline
import com.zoho.zsiqavlibrary.theme.white32
import com.zoho.zsiqavlibrary.ui.component.circularProgressBar.state.ProgressFullSate
import com.zoho.zsiqavlibrary.ui.component.circularProgressBar.state.ProgressState
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isConnected

private const val TAG = "CircularProgress"
/**
 * Entry composable for the ring. It reads the call state from the CallViewModel and wires the
 * ViewModel's callbacks into ProgressCanvasImpl, leaving onFinishAnimation and onAnimating at
 * their defaults.
 */
@Preview
@Composable
fun CircularProgress() {
    val viewModel = viewModel<CallViewModel>()
    val isDeterminate = remember { mutableStateOf(false) }
    val isFull = remember { mutableStateOf<ProgressFullSate?>(null) }

    // This is re-applied on every recomposition. While a resumed ringing angle exists, determinate
    // mode is forced back on even if the effect below turned it off.
    if (viewModel.lastRingingValue != null) isDeterminate.value = true

    val isNormal = viewModel.callState.isConnected()

    // Keyed on both values, so either change re-runs the mapping. A pending network wait overrides
    // every call state with the indeterminate spinner.
    LaunchedEffect(viewModel.callState, viewModel.waitingNetworkState) {
        val progress = if (viewModel.waitingNetworkState) ProgressState.InDeterminant else when (viewModel.callState) {
            CallState.RINGING -> ProgressState.Determinant
            CallState.RECONNECTING, CallState.ON_HOLD, CallState.CONNECTED -> ProgressState.Full(ProgressFullSate.SUCCESS)
            CallState.INCOMING_CALL, CallState.NONE -> ProgressState.None
            CallState.CALLING, CallState.QUEUE, CallState.CONNECTING -> ProgressState.InDeterminant
            CallState.USER_BUSY, CallState.CALL_FAILED, CallState.NO_RESPONSE -> ProgressState.Full(ProgressFullSate.WARN)
        }
        AVLogger.logView(TAG, "ProgressState: $progress - ${viewModel.callState}")
        // Full only sets isFull and leaves isDeterminate as it was, so the background ring keeps
        // its current fade while the ring fills.
        when(progress) {
            is ProgressState.Full -> isFull.value = progress.progressFullSate
            ProgressState.Determinant -> { isFull.value = null; isDeterminate.value = true }
            ProgressState.InDeterminant -> { isFull.value = null; isDeterminate.value = false }
            ProgressState.None -> { isDeterminate.value = false ; isFull.value = null }
        }
    }
    AVLogger.logView(TAG, "CircleProgressV5:_1 determinate: ${isDeterminate.value} - isFull: ${isFull.value}")
    AVLogger.logView(TAG, "lastRingingValue: ${viewModel.lastRingingValue}")

    ProgressCanvasImpl(isNormal = isNormal,
        ringingTimeValue = viewModel.ringingTimeValue,
        lastRingingValue = viewModel.lastRingingValue, determinate = isDeterminate.value, progressFullSate = isFull.value, onProgressAngleFinish = viewModel::onProgressAngleFinish,
        onDeterminateCompleted = viewModel::onDeterminateCompleted, onDeterminateBegin = viewModel::onDeterminateBegin)

}

/**
 * Draws the background ring and the progress arc from [startAngle] over [sweepAngle].
 * The background ring fades in while [determinate] is true.
 */
@Composable
private fun ProgressCanvas(
    startAngle: Float, sweepAngle: Float,
    color: Color, determinate: Boolean = false
) {
    // Used only to pick the background ring's colour and target alpha from the theme flag.
    val viewModel = viewModel<CallViewModel>()
    val (bottomCircleColor, bottomCircleAlphaFactor) =
        if (viewModel.isOperatorTheme) outline to 1f else white32 to 0.24f
    // The background ring fades to the theme's alpha factor (for example 0.24 with white32) while
    // determinate is true, and fades back to 0 otherwise.
    val animateOuterLine = animateFloatAsState(
        targetValue = if (!determinate) 0f else bottomCircleAlphaFactor,
        animationSpec = tween(800, easing = LinearOutSlowInEasing), label = "Animate Outer line"
    )
    // Rotating by -90° moves drawArc's 0° from the 3 o'clock position to 12 o'clock, so every arc
    // starts at the top.
    Canvas(modifier = Modifier.size(canvasSize).rotate(-90f)) {
        drawArc(
            color = bottomCircleColor.copy(alpha = animateOuterLine.value),
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset.Zero,
            size = size,
            style = Stroke(width = 11f, cap = StrokeCap.Round),
            alpha = 1f
        )

        drawArc(
            color = color,
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset.Zero,
            size = size,
            style = Stroke(width = 11f, cap = StrokeCap.Round),
            alpha = 1f
        )

        // Faint, progressively wider strokes give the arc a glow
        for (i in 0..10) {
            // At i = 0 the stroke is 111 px wide with alpha 0. At i = 10 it is 11 px wide with
            // alpha about 0.011. The widest strokes are therefore the faintest.
            drawArc(
                color = color.copy(alpha = i / 900f),
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset.Zero,
                size = size,
                style = Stroke(width = 11f + (10 - i) * 10, cap = StrokeCap.Round),
                alpha = 1f
            )
        }
    }
}

/**
 * Turns the determinate, full-state and resume inputs into start and sweep angles over time, and
 * reports progress through the callbacks.
 */
@Composable
internal fun ProgressCanvasImpl(
    ringingTimeValue: Long,
    lastRingingValue: Float? = null,
    determinate: Boolean = false,
    isNormal: Boolean = false,
    progressFullSate: ProgressFullSate? = null,
    onProgressAngleFinish: () -> Unit = {},
    onFinishAnimation: () -> Unit = {},
    onAnimating: () -> Unit = {},
    onDeterminateCompleted: () -> Unit = {},
    onDeterminateBegin: () -> Unit = {}
) {

    // rotation drives the start angle of the indeterminate animation,
    // rotationAnimatable drives the sweep of the determinate animation

    var rotation by remember { mutableFloatStateOf(0f) }
    val rotationAnimatable = remember { Animatable(0f) }

    val determinateAnimation = remember { mutableStateOf(false) }
    val indeterminateEvent = remember { mutableStateOf(false) }
    val reverseAnimation = remember { mutableStateOf(false) }
    // A connected call starts directly as a full ring in the SUCCESS colour, with no spinner
    // phase.
    val finishAnimation = remember { mutableStateOf(isNormal) }
    val handleDeterminateAngleOverFlow = remember { mutableStateOf(false) }

    val indeterminateLastAngle = remember { mutableFloatStateOf(0f) }

    val progressColor =
        remember { mutableStateOf(if (isNormal) ProgressFullSate.SUCCESS else ProgressFullSate.NORMAL) }

    // Remembered once, so later changes to ringingTimeValue do not change the duration or the warn
    // angle.
    val ringingValueInfo = remember {
        mutableStateOf(
            RingingTimeImpl(
                ringingTimeValue.toInt(),
                WarnPercentage(60.0)
            )
        )
    }

    AVLogger.logView(
        TAG,
        "CircleProgressV5:_2 determinate: $determinate - progressColor: ${progressColor.value}"
    )

    // A resumed ringing angle skips the spinner and the collapse phase and goes straight to the
    // determinate fill.
    if (lastRingingValue != null) {
        determinateAnimation.value = true
    }

    val color = animateColorAsState(
        targetValue = progressColor.value.color(),
        animationSpec = tween(600, easing = FastOutLinearInEasing), label = "Color"
    )

    // In determinate mode the arc's length is the Animatable's value. Otherwise it is a fixed 270°
    // arc whose start is the spinning rotation.
    var sweepAngle = if (determinateAnimation.value) {
        rotationAnimatable.value
    } else 270f

    var startAngle = if (determinateAnimation.value) 0f else rotation

    // The colour switches to WARN once the fill passes the warn angle, unless the ring has already
    // been marked SUCCESS. Completion is reported only while the sweep is between 358° and 359°.
    if (determinateAnimation.value && sweepAngle > ringingValueInfo.value.warnAngle && progressColor.value != ProgressFullSate.SUCCESS) {
        progressColor.value = ProgressFullSate.WARN
        if (sweepAngle in 358f..359f) {
            onDeterminateCompleted.invoke()
        }
    }

    // This runs when determinate turns off after the fill has passed 270°. The excess is moved
    // into the start angle so the spinner continues without a jump. For example, a sweep of 300°
    // gives start 30° and sweep 270°, and the spinner then resumes from 30°.
    if (handleDeterminateAngleOverFlow.value) {
        progressColor.value = ProgressFullSate.NORMAL
        startAngle += (sweepAngle - 270f)
        sweepAngle -= (sweepAngle - 270f)
        indeterminateLastAngle.floatValue = startAngle
        determinateAnimation.value = false
        handleDeterminateAngleOverFlow.value = false
    }

    if (indeterminateEvent.value) {
        // The collapse waits until the spinner's start is near 90°. Its 270° arc then ends at the
        // top, which is where the determinate fill begins.
        if (rotation in 89f..95f) {
            reverseAnimation.value = true
            indeterminateEvent.value = false
        }
    }

    // The Animatable runs from 0° to 270° here. The tail advances while the length shrinks, so the
    // head stays fixed: a start of 90° moves toward 360° as the sweep falls from 270° toward 0°.
    if (reverseAnimation.value) {
        startAngle += rotationAnimatable.value
        sweepAngle -= rotationAnimatable.value
    }

    if (finishAnimation.value) {
        sweepAngle = 360f
        onFinishAnimation.invoke()
        startAngle = 0f
    } else if (determinateAnimation.value || reverseAnimation.value) {
        onAnimating.invoke()
    } else {
        // After a handover from a trimmed fill, the spinner's first cycle starts at that angle.
        // Near the end of that cycle the offset is cleared, so later cycles run from 0°.
        if (indeterminateLastAngle.floatValue != 0f) {
            if (rotation in 353f..359f) {
                AVLogger.logView(
                    TAG,
                    "rememberInfiniteTransition: changed ${indeterminateLastAngle.floatValue}"
                )
                indeterminateLastAngle.floatValue = 0f
            }
        }
        val infiniteTransition = rememberInfiniteTransition("InfiniteTransition")
        // One full turn takes 1700 ms, restarts from the initial value, and is written into
        // rotation during composition.
        rotation = infiniteTransition.animateFloat(
            initialValue = indeterminateLastAngle.floatValue,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                tween(1700, easing = LinearEasing),
                RepeatMode.Restart
            ),
            label = ""
        ).value
    }

    // A non-null full state pins the ring to 360° in that state's colour. Null returns the ring to
    // the normal colour and to the animated modes.
    LaunchedEffect(progressFullSate) {
        if (progressFullSate != null) {
            finishAnimation.value = true
            progressColor.value = progressFullSate
        } else {
            finishAnimation.value = false
            progressColor.value = ProgressFullSate.NORMAL
        }
    }

    // When determinate turns off, a fill that has passed 270° goes through the overflow trim
    // instead of resetting to the spinner at 0°. When it turns on, the ring either resumes from
    // the saved angle or waits for the spinner to reach the collapse window.
    LaunchedEffect(determinate) {
        if (!determinate) {
            indeterminateEvent.value = false
            reverseAnimation.value = false
            handleDeterminateAngleOverFlow.value =sweepAngle in 271f..359f
            if(!handleDeterminateAngleOverFlow.value) {
                rotation = 0f
                determinateAnimation.value = false
            }
        } else {
            indeterminateLastAngle.floatValue = 0f
            rotationAnimatable.snapTo(0f)
            if (lastRingingValue != null) {
                sweepAngle = lastRingingValue
                determinateAnimation.value = true
            } else {
                indeterminateEvent.value = true
            }
        }
    }

    // After the 500 ms collapse, the Animatable is reset to 0 before the fill starts, so the
    // determinate arc grows from zero length.
    LaunchedEffect(reverseAnimation.value) {
        if (reverseAnimation.value) {
            rotationAnimatable.animateTo(
                270f,
                tween(500, easing = LinearEasing)
            )
            reverseAnimation.value = false
            rotationAnimatable.snapTo(0f)
            determinateAnimation.value = true
        }
    }

    // Keyed on the flag, so turning determinate off cancels an in-progress fill. The fill duration
    // is scaled to the angle still left. For example, resuming at 180° with a full duration of
    // 30000 ms gives 180/360 × 30000 = 15000 ms.
    LaunchedEffect(determinateAnimation.value) {
        if (determinateAnimation.value) {
            val duration: Int
            if (lastRingingValue == null) {
                duration = ringingValueInfo.value.animationDuration
            } else {
                rotationAnimatable.snapTo(lastRingingValue)
                onProgressAngleFinish.invoke()
                duration = ((360f - lastRingingValue) / 360f * (ringingValueInfo.value.animationDuration)).toInt()
            }
            onDeterminateBegin.invoke()
            rotationAnimatable.animateTo(360f, tween(duration, easing = LinearEasing))
        }
    }
    AVLogger.logView(TAG, "isAnimationFinish: ${finishAnimation.value}")
    AVLogger.logView(TAG, "effectiveStartAngle: ${startAngle} - ${sweepAngle}")
    ProgressCanvas(
        startAngle, sweepAngle,
        color.value, determinateAnimation.value
    )
}

/**
 * Side length of the square canvas passed to Modifier.size in ProgressCanvas.
 */
private val canvasSize
    @Composable get() = toPx(144)
