/*
 * Builds the incoming-call action area: an optional reply-with-message button and label, and
 * accept and reject buttons, each covered by a pulsing translucent disc that reacts to drags.
 * CircularOverlayAnimation sizes a CenterCanvas to the pulse and freezes the pulse while pressed.
 * It widens the disc's clear hole to follow a touch inside the disc, and fires its
 * IncomingCallState callback once per gesture when the touch leaves the disc. BeforeCallAcceptUI
 * shares two boolean states between the overlays so only one takes touches at a time.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.constraintlayout.compose.ConstraintLayout
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.ktx.check
import com.zoho.zsiqavlibrary.ktx.pointerInputDetectTransformGestures
import com.zoho.zsiqavlibrary.ktx.px
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.theme.surface5
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.ui.component.icon.CallActionButton
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@Composable
fun BeforeCallAcceptUI(
    showReplyWithMessage: Boolean = true,
    callActionBlock: ((incomingCallState: IncomingCallState) -> Unit)? = null,
    onReplyWithTouched: ((touched: Boolean) -> Unit)? = null,
) {
    // Each flag is the isCircleTouchEnabled of its own overlay but is written by the other
    // overlay's callback, so both start true and both overlays are touchable until one is pressed.
    var acceptTouched by remember { mutableStateOf(true) }
    var rejectTouched by remember { mutableStateOf(true) }
    val context = LocalContext.current
    // One size drives the action band height, both overlay boxes and the reply row's padding, so
    // the label sits just above the band and the chat button 32dp higher.
    val overlaySize = 240.dp
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        if (showReplyWithMessage) {
            CallActionButton(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(bottom = overlaySize + 32.dp)
                    .align(Alignment.BottomCenter),
                imageRes = R.drawable.ic_chat_icon,
                containerColor = surface5,
                onClick = onReplyWithTouched
            )
            BodyText(
                modifier = Modifier
                    .padding(bottom = overlaySize)
                    .align(Alignment.BottomCenter),
                text = context.getString(R.string.reply_with_message),
                color = DarkTheme.colors.primaryText
            )
        }
        // The overlay boxes are declared after the buttons, so they draw over them.
        ConstraintLayout(
            modifier = Modifier
                .height(overlaySize)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            val (accept, overlayAccept, rejectCall, overlayReject) = createRefs()
            // Accept's start edge sits on the start guideline and reject's end edge on the end
            // guideline, 48dp in from each side.
            val startGuideline = createGuidelineFromStart(48.dp)
            val endGuideline = createGuidelineFromEnd(48.dp)
            CallActionButton(
                modifier = Modifier.constrainAs(accept) {
                    start.linkTo(startGuideline)
                    centerVerticallyTo(parent)
                },
                imageRes = R.drawable.ic_accept_call,
                containerColor = DarkTheme.colors.seaGreen
            )
            CallActionButton(
                modifier = Modifier.constrainAs(rejectCall) {
                    end.linkTo(endGuideline)
                    centerVerticallyTo(parent)
                },
                imageRes = R.drawable.ic_phone_end,
                containerColor = MaterialTheme.ZSIQAVTheme.red
            )
            Box(
                modifier = Modifier
                    .size(overlaySize)
                    .clip(CircleShape)
                    .constrainAs(overlayAccept) {
                        centerTo(accept)
                    }, contentAlignment = Alignment.Center
            ) {
                // callActionBlock receives ACCEPT from this overlay and REJECT from the other, so
                // one handler tells the two actions apart.
                CircularOverlayAnimation(
                    incomingCallState = IncomingCallState.ACCEPT,
                    isCircleTouchEnabled = acceptTouched,
                    callActionBlock
                ) { touched ->
                    if (touched) {
                        // Pressing the accept overlay disables reject, and releasing it enables
                        // reject again, as the reject overlay's callback does for accept.
                        rejectTouched = false
                    } else {
                        rejectTouched = true
                    }
                }
            }
            Box(
                modifier = Modifier
                    .size(overlaySize)
                    .clip(CircleShape)
                    .constrainAs(overlayReject) {
                        centerTo(rejectCall)
                    }, contentAlignment = Alignment.Center
            ) {
                CircularOverlayAnimation(
                    incomingCallState = IncomingCallState.REJECT,
                    isCircleTouchEnabled = rejectTouched,
                    callActionBlock
                ) { touched ->
                    acceptTouched = !touched
                }
            }
        }
    }
}

/**
 * Fills its bounds with a circle clipped translucent white tint that has a transparent hole of
 * circleRadius at its center; the caller drives the hole size.
 */
@Composable
fun CenterCanvas(
    modifier: Modifier = Modifier,
    circleRadius: Float = 0f,
) {
    val centerOffset = remember { mutableStateOf(Offset.Zero) }
    val color = MaterialTheme.colorScheme.primary
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(CircleShape)
            .onSizeChanged {
                // Integer halving rounds down, so a 201 px wide box gets a center x of 100f.
                centerOffset.value = Offset((it.width / 2).toFloat(), (it.height / 2).toFloat())
            },
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Dim everything outside the circle of the given radius around the center
            val path = Path()
            // Rect with a center and radius is the square around the circle, so addOval traces
            // that circle; with the default radius of 0 the hole is empty and the whole disc is
            // tinted.
            path.addOval(Rect(centerOffset.value, circleRadius))
            clipPath(path, ClipOp.Difference) {
                // The rect fills the canvas, and the Box's CircleShape clip leaves a tinted ring
                // around the hole.
                drawRoundRect(brush = SolidColor(whiteText.copy(alpha = 0.2f)))
            }
        }
    }
}

// CenterCanvas's onSizeChanged block, as TestCanvasValueHandler calls it with the boxed IntSize from Java.
@JvmName("updateCenterOffset")
fun updateCenterOffset(centerOffset: MutableState<Offset>, size: IntSize?) {
    // A null size throws NullPointerException through the non-null assertion.
    centerOffset.value = Offset((size!!.width / 2).toFloat(), (size.height / 2).toFloat())
}

/**
 * Draws a pulsing disc whose clear hole tracks the touch radius while the touch is inside the
 * disc. The first point outside it in a gesture fires haptic feedback and onAcceptRejectTouched.
 * onCenterPointTouched reports press and release, and the pulse size is frozen while a press is
 * held.
 */
@Preview
@Composable
fun CircularOverlayAnimation(
    incomingCallState: IncomingCallState = IncomingCallState.NONE,
    isCircleTouchEnabled: Boolean = true,
    onAcceptRejectTouched: ((incomingCallState: IncomingCallState) -> Unit)? = null,
    onCenterPointTouched: ((Boolean) -> Unit) = {},
) {
    val haptic = LocalHapticFeedback.current
    // The base hole radius; the animated radius starts here, returns here on release and never
    // goes below it.
    val circleRadius = px(31.5f)
    val centerOffset = remember { mutableStateOf(Offset.Zero) }
    val circleRadiusAnim = remember { Animatable(circleRadius) }
    val coroutineScope = rememberCoroutineScope()
    // Overwritten on every composition below, so the 80dp start value is not kept.
    val circleDps = remember { mutableStateOf(80.dp) }
    // Set to true only when a press starts, and cleared on release or whenever this overlay is
    // disabled.
    val isCircleTouchEnabledState = remember { mutableStateOf(false) }
    val actionFired = remember { mutableStateOf(false) }
    // Pulses between 70 and 90 over 1000 ms each way, so a full grow-and-shrink cycle takes two
    // seconds.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val scale = infiniteTransition.animateFloat(
        initialValue = 70f, targetValue = 90f, animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // Holds the pulse value captured at press time.
    val scaleAnim = remember { Animatable(scale.value) }
    // For example, a press when the pulse is at 84 snaps scaleAnim to 84, so the disc stays 84dp
    // while held and goes back to pulsing on release.
    val value = if (isCircleTouchEnabledState.value && isCircleTouchEnabled) {
        scaleAnim.value.dp
    } else {
        // A disabled overlay also drops its frozen state, so it goes back to pulsing when
        // re-enabled.
        isCircleTouchEnabledState.value = false
        scale.value.dp
    }
    circleDps.value = value
    val circleArea = remember { mutableStateOf(Size.Zero) }
    Box(
        modifier = Modifier.size(circleDps.value),
        contentAlignment = Alignment.Center
    ) {
        // The touch test uses this canvas's own measured size and center, and these follow the
        // pulsing box.
        CenterCanvas(
            modifier = Modifier
                .onSizeChanged { parentCircleSize ->
                    centerOffset.value = Offset(
                        (parentCircleSize.width / 2).toFloat(),
                        (parentCircleSize.height / 2).toFloat()
                    )
                    circleArea.value = parentCircleSize.toSize()
                }
                .check(isCircleTouchEnabled) {
                    // The gesture handling is passed through check with isCircleTouchEnabled; the
                    // press-state callback and the per-point block share the state above.
                    pointerInputDetectTransformGestures(isTransformInProgressChanged = { isPressed ->
                        if (!isPressed) actionFired.value = false
                        coroutineScope.launch {
                            onCenterPointTouched(isPressed)
                            if (isPressed) {
                                // Snapping before setting the flag means the first frozen frame
                                // uses the current pulse size rather than an old one.
                                scaleAnim.snapTo(scale.value)
                                isCircleTouchEnabledState.value = true
                            } else {
                                isCircleTouchEnabledState.value = false
                                // Starting a new animateTo on an Animatable cancels any drag
                                // animation still running, so release always settles on the base
                                // radius.
                                circleRadiusAnim.animateTo(circleRadius)
                            }
                        }
                    }) {
                        // The radius of the circle inscribed in the measured area: a 240 by 200 px
                        // area gives 100.
                        val circleRadiusFactor = (min(
                            circleArea.value.width, circleArea.value.height
                        ) / 2)
                        // Inside the circle the inner radius follows the touch; outside it triggers the call action
                        val touched = ((it.x - centerOffset.value.x).pow(2) + (it.y - centerOffset.value.y).pow(
                            2
                        ) <= circleRadiusFactor.pow(2))
                        // With center (120,120) and radius 120, the point (200,120) is 80 away,
                        // which is inside and pulls the hole to 80 px. The point (250,120) is 130
                        // away, so it counts as outside.
                        if (touched) {
                            val dx = centerOffset.value.x - it.x
                            val dy = centerOffset.value.y - it.y
                            // Distance from the center to the touch, which is what the hole radius
                            // follows.
                            val animTo = sqrt(dy * dy + dx * dx)
                            coroutineScope.launch {
                                // Touches near the center keep the base radius instead of
                                // shrinking the hole.
                                circleRadiusAnim.animateTo(animTo.coerceAtLeast(circleRadius))
                            }
                        } else {
                            // The first touch point in a gesture reported outside the inscribed
                            // circle fires haptic feedback and the call action for this overlay's state.
                            if (!actionFired.value) {
                                // Setting this first makes later outside points in the same
                                // gesture skip the action until release resets it.
                                actionFired.value = true
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                coroutineScope.launch {
                                    // Runs in the composition's coroutine scope, and nothing is
                                    // invoked when no callback was passed.
                                    onAcceptRejectTouched?.invoke(incomingCallState)
                                }
                            }
                        }
                    }
                }, circleRadius = circleRadiusAnim.value
        )
    }
}
