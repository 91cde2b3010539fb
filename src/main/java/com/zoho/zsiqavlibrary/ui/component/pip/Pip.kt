/*
 * Renders a call view that starts larger than the screen and, when dragged, shrinks into a rounded
 * floating window that docks to the left or right edge before beforeFinish and finish are called.
 * Each piece of geometry is kept as remembered target state: size in dp, offset from the centre in
 * px, corner radius and alpha. The animate*AsState calls turn each target into the drawn value, so
 * the event handlers only set targets and tween durations. A drag shrinks the window and moves it
 * within the screen. The release reported by pointerTouchDetect either restores full size or docks
 * the window, and a back press docks it directly; docking writes the side and pixel position into
 * the top-level variables.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.animateSizeAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ktx.check
import com.zoho.zsiqavlibrary.ktx.displayHeight
import com.zoho.zsiqavlibrary.ktx.displayWidth
import com.zoho.zsiqavlibrary.ktx.px
import com.zoho.zsiqavlibrary.theme.backgroundTheme
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "Pip"

/**
 * Set on every dock, from the drag release or the back press; true when the window's midpoint was
 * left of the screen midpoint.
 */
var IS_LEFT_SIDE: Boolean = true
/**
 * Pixel height of FloatingWindowContent, overwritten on each of its size changes; until then it
 * holds the initial value.
 */
var TEMP_DEFAULT_HEIGHT: Int = 50
var TEMP_DEFAULT_WIDTH: Int = 120
/**
 * Pixel left edge of the docked window: 0 on the left, display width minus window width on the
 * right; written only by the drag-release dock, together with the Y value below.
 */
var ACTIVITY_PIP_X_OFFSET: Int = 0
var ACTIVITY_PIP_Y_OFFSET: Int = 0

@Composable
internal fun PipView(
    onBackPress: Boolean, beforeFinish: () -> Unit,
    finish: () -> Unit, onChange: (Float) -> Unit
) {
    // Docked size in dp, replaced by the measured size of FloatingWindowContent; 120 by 50 applies
    // only until the first measurement.
    val defaultWidth = remember { mutableFloatStateOf(120f) }
    val defaultHeight = remember { mutableFloatStateOf(50f) }
    val maxWidth = px(120f)
    val context = LocalContext.current
    val densityScale = LocalDensity.current.density

    val configuration = LocalConfiguration.current

    val parentWidth = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val parentHeight = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    // Full size is 100 dp beyond the screen in each direction, so the centred square-cornered box
    // covers the whole screen.
    val widthModifier: Dp = (configuration.screenWidthDp + 100).dp
    val heightModifier: Dp = (configuration.screenHeightDp + 100).dp

    val dragX = remember { mutableFloatStateOf(0f) }
    val dragY = remember { mutableFloatStateOf(0f) }

    val offset = remember { mutableStateOf(Offset.Zero) }
    // Holds dp numbers, which are multiplied by densityScale wherever they meet pixel values;
    // starts at the full size.
    val mSize = remember { mutableStateOf(Size(widthModifier.value, heightModifier.value)) }

    val alpha = remember { mutableFloatStateOf(0f) }
    val outerAlpha = remember { mutableFloatStateOf(1f) }
    val shape = remember { mutableFloatStateOf(0f) }
    var viewXPosition = remember { mutableFloatStateOf(0f) }
    var viewYPosition = remember { mutableFloatStateOf(0f) }
    // Durations in ms read by the offset, size and shape tweens; they start at 0, so changes made
    // by the first drag, before any release, apply without animation.
    var offsetAnimTime = remember { mutableIntStateOf(0) }
    var shapeAnimTime = remember { mutableIntStateOf(0) }
    var changeBackground = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    val callViewModal = viewModel<CallViewModel>()

    val showShades = remember { mutableStateOf(true) }

    // Keyed on onBackPress, so this dock runs once each time the flag becomes true.
    LaunchedEffect(onBackPress) {
        if (onBackPress) {
            offsetAnimTime.intValue = 700
            shapeAnimTime.intValue = 700
            mSize.value = Size(defaultWidth.floatValue, defaultHeight.floatValue)
            shape.floatValue = 100f
            // viewXPosition is the box's left edge in root pixels, so adding half its pixel width
            // gives its centre.
            val viewMidpoint = viewXPosition.floatValue + mSize.value.width * densityScale / 2f
            val parentMidpoint = parentWidth / 2
            // Example: parentWidth 800 px gives parentMidpoint 400 and a target of ±(200 + 150) =
            // ±350 px from the centre, negative on the left.
            val xVal = if (viewMidpoint < parentMidpoint) {
                AVLogger.logView(TAG, "viewMidpoint: LEFT")
                IS_LEFT_SIDE = true
                -(parentMidpoint / 2 + 150)
            } else {
                AVLogger.logView(TAG, "viewMidpoint: RIGHT")
                IS_LEFT_SIDE = false
                parentMidpoint / 2 + 150
            }
            onChange(0f)
            offset.value = Offset(xVal, (parentHeight / 2 - mSize.value.height))

            // Both callbacks run right after the targets are set, without waiting for the 700 ms
            // animations.
            beforeFinish.invoke()
            finish.invoke()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .check(callViewModal.isCallStateAllowedForPiP) {
                // detectDragGestures only starts after touch slop, so a plain tap never shrinks
                // the window.
                pointerInput(Unit) {
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // outerAlpha is only ever set to 1f, so onChange receives 1f for each drag
                        // event.
                        onChange(outerAlpha.floatValue)
                        changeBackground.value = false
                        // The first drag event of a full-size window switches the target to the
                        // docked size; later events keep the size already set.
                        if (mSize.value == Size(widthModifier.value, heightModifier.value)) {
                            mSize.value = Size(defaultWidth.floatValue, defaultHeight.floatValue)
                        }
                        alpha.floatValue = 1f
                        shape.floatValue = 100f
                        dragX.floatValue += dragAmount.x
                        dragY.floatValue += dragAmount.y
                        // Offsets are measured from the screen centre, so the window may move half
                        // the free space either way. Example: parentWidth 800 px, density 2 and a
                        // 120 dp width give maxX 800 - 240 = 560, so x stays within ±280 px and
                        // both edges stay on screen.
                        val maxX = (parentWidth - mSize.value.width * densityScale).coerceAtLeast(0f)
                        val maxY = (parentHeight - mSize.value.height * densityScale).coerceAtLeast(0f)
                        offset.value = Offset(
                            dragX.floatValue.coerceIn(-maxX / 2, maxX / 2),
                            dragY.floatValue.coerceIn(-maxY / 2, maxY / 2)
                        )
                    }
                }.pointerTouchDetect { isTouch ->
                    AVLogger.logView(TAG, "isTransformInProgressChanged: $isTouch")
                    // Runs on every finger up or cancellation, including the end of each drag.
                    if (!isTouch) {
                        val viewWidth = mSize.value.width * densityScale
                        val parentMidpoint = context.displayWidth / 2
                        // Example for isExpanded below: a 400 by 800 dp screen gives thresholds of
                        // 250 and 630 dp; a tap that started no drag leaves mSize at 500 by 900,
                        // so the window snaps back.
                        val viewMidpoint = viewWidth / 2 + viewXPosition.floatValue
                        // Released while still large: snap back to full size instead of docking
                        val isExpanded = 0.5f * widthModifier.value < mSize.value.width ||
                                0.7f * heightModifier.value < mSize.value.height

                        offsetAnimTime.intValue = 300
                        shapeAnimTime.intValue = 1000
                        // Fades the inner content out for 300 ms and back in, then after the shape
                        // duration plus another 300 ms sets the offset tween to 6000 ms for later
                        // moves.
                        coroutineScope.launch {
                            val alphaChangeDuration = 300L
                            alpha.floatValue = 0f
                            delay(alphaChangeDuration)
                            alpha.floatValue = 1f

                            delay(shapeAnimTime.intValue.toLong())
                            delay(alphaChangeDuration)
                            offsetAnimTime.intValue = 6000
                            shapeAnimTime.intValue = 1000
                        }
                        // Restoring full size also resets the accumulated drag, so the next drag
                        // starts from the centre.
                        if (isExpanded) {
                            mSize.value = Size(widthModifier.value, heightModifier.value)
                            dragX.floatValue = 0f
                            dragY.floatValue = 0f
                            offset.value = Offset(dragX.floatValue, dragY.floatValue)
                            shape.floatValue = 0f
                            coroutineScope.launch {
                                // onChange(1f) reports full size, matching the 0f sent when
                                // docking.
                                onChange(1f)
                                outerAlpha.floatValue = 1f
                            }
                        } else {
                            AVLogger.logView(
                                TAG,
                                "viewMidpoint: parentWidth:$parentWidth - viewWidth:$viewWidth - parentMidpoint:$parentMidpoint - viewMidpoint:$viewMidpoint"
                            )
                            shape.floatValue = 100f
                            mSize.value = Size(defaultWidth.floatValue, defaultHeight.floatValue)
                            onChange(0f)
                            // Example: displayWidth 1080 px and content width 240 px give ±(540 -
                            // 120) = ±420, which puts the window's outer edge on the screen edge.
                            val xVal = if (viewMidpoint < parentMidpoint) {
                                AVLogger.logView(TAG, "viewMidpoint: LEFT")
                                IS_LEFT_SIDE = true
                                -(parentMidpoint - TEMP_DEFAULT_WIDTH / 2)
                            } else {
                                AVLogger.logView(TAG, "viewMidpoint: RIGHT")
                                IS_LEFT_SIDE = false
                                parentMidpoint - TEMP_DEFAULT_WIDTH / 2
                            }
                            // Converts the centre-based y offset to the window's top edge in
                            // display pixels: a 2000 px display, offset.y 300 and a 100 px window
                            // give 1000 + 300 - 50 = 1250.
                            ACTIVITY_PIP_Y_OFFSET =
                                (context.displayHeight / 2 + offset.value.y - TEMP_DEFAULT_HEIGHT / 2).roundToInt()
                            ACTIVITY_PIP_X_OFFSET = if (IS_LEFT_SIDE.not())
                                context.displayWidth - TEMP_DEFAULT_WIDTH
                            else
                                0

                            val maxDragX = (parentWidth / 2 - mSize.value.width * 2).coerceAtLeast(0f)
                            val maxDragY = (parentHeight / 2 - mSize.value.height * 2).coerceAtLeast(0f)
                            val currentDragY = dragY.floatValue
                            // Only x changes; the window keeps the height at which it was dropped.
                            offset.value = Offset(xVal.toFloat(), offset.value.y)
                            AVLogger.logView(
                                TAG,
                                "ACTIVITY_PIP_X_OFFSET: ${dragX.floatValue} - $parentMidpoint - ${context.displayWidth} -- ${mSize.value.width} === $densityScale"
                            )
                            // The 500 ms wait lets the dock animation run before the callbacks.
                            coroutineScope.launch {
                                delay(500)
                                showShades.value = true
                                beforeFinish()
                                finish()
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {

        // When the size tween ends at the docked size, the themed backdrop turns transparent and
        // the content becomes visible; the duration check skips zero-length tweens such as the
        // instant shrink on the first drag.
        val animateSize = animateSizeAsState(
            targetValue = mSize.value, animationSpec = tween(shapeAnimTime.intValue),
            finishedListener = {
                if (shapeAnimTime.intValue > 10 &&
                    mSize.value.width == defaultWidth.floatValue &&
                    mSize.value.height == defaultHeight.floatValue
                ) {
                    AVLogger.logView(
                        TAG,
                        "changeBackgroundColor: " + mSize.value.width + " - " + defaultWidth.floatValue + "  " + mSize.value.height + " - " + defaultHeight.floatValue
                    )
                    changeBackground.value = true
                }
            },
            label = ""
        )
        // Tween durations are read at each recomposition, so a new offsetAnimTime applies to the
        // next offset change.
        val animateOffset =
            animateOffsetAsState(
                targetValue = offset.value, animationSpec = tween(offsetAnimTime.intValue),
                label = ""
            )

        val animateAlpha = animateFloatAsState(
            targetValue = alpha.floatValue,
            tween(300),
            label = ""
        )
        // shape is a corner radius in pixels: 0 while full screen, 100 once shrunk.
        val animateShape = animateFloatAsState(
            targetValue = shape.floatValue, tween(shapeAnimTime.intValue),
            label = ""
        )

        Box(
            modifier = Modifier
                .offset {
                    // Fractions are truncated to whole pixels.
                    IntOffset(
                        animateOffset.value.x.toInt(),
                        animateOffset.value.y.toInt()
                    )
                }
                .onGloballyPositioned {
                    // Placed after offset, so this records the position including the animated
                    // offset; the release and back-press handlers read it.
                    viewXPosition.floatValue = it.positionInRoot().x
                    viewYPosition.floatValue = it.positionInRoot().y
                }
                .clip(RoundedCornerShape(animateShape.value))
                .size(animateSize.value.width.dp, animateSize.value.height.dp)
                .then(if (changeBackground.value) Modifier.background(Color.Transparent) else Modifier.backgroundTheme()),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(animateAlpha.value),
                contentAlignment = Alignment.Center
            ) {
                // Content stays invisible until changeBackground is set, so only the themed
                // backdrop shows while the window morphs.
                FloatingWindowContent(
                    Modifier
                        .alpha(if (changeBackground.value) 1f else 0f)
                        .onSizeChanged {
                            // Stores the measured size both in dp for the size target and in
                            // pixels for the docking math.
                            defaultWidth.floatValue = it.width / densityScale
                            defaultHeight.floatValue = it.height / densityScale
                            TEMP_DEFAULT_HEIGHT = it.height
                            TEMP_DEFAULT_WIDTH = it.width
                        }, showShades = showShades.value
                )
            }


        }
    }
}

/**
 * Reports true on each first finger down and false on the matching up or cancellation, one pair
 * per gesture.
 */
fun Modifier.pointerTouchDetect(isTouch: (Boolean) -> Unit): Modifier {
    return this.then(
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed = false lets the down be seen even when another pointer
                // handler has consumed it.
                awaitFirstDown(requireUnconsumed = false)
                isTouch(true)
                waitForUpOrCancellation()
                isTouch(false)
            }
        }
    )
}
