/*
 * Renders the call status pill and its parts. CallInfoStatusLabel reads the CallViewModel on each
 * recomposition and derives the text, icon, colours and font through the private get* helpers. It
 * animates colour and border changes over one second. Text changes go through LabelText, which
 * hides the text for 500 ms by flipping the visibility state owned by CallInfoStatusLabel, so the
 * exit animation plays before the new text appears. The leading icon is kept in separate state and
 * refreshed only when that visibility toggles, while CallErrorStatusLabel, AnimatedIcon and
 * DotIcon are standalone pieces.
 */
package com.zoho.zsiqavlibrary.ui.component.text

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.defaultRobotoRegularFont
import com.zoho.zsiqavlibrary.theme.onPrimary
import com.zoho.zsiqavlibrary.theme.outline
import com.zoho.zsiqavlibrary.theme.pumpkin
import com.zoho.zsiqavlibrary.theme.roundCornerShape
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.state.isConnected
import com.zoho.zsiqavlibrary.ui.main.state.isError
import com.zoho.zsiqavlibrary.ui.main.state.isWarn
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import com.zoho.zsiqavlibrary.ui.main.state.isQueue
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import com.zoho.zsiqavlibrary.ui.main.state.NetworkState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tag passed to every AVLogger.logView call in this file.
 */
private const val TAG = "CallStatusLabel"

/**
 * Cross-fades between drawables by keeping the last shown resource in state, so the old icon can
 * fade out before the new one is drawn.
 */
@Composable
fun AnimatedIcon(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    visible: Boolean,
    tint: Color = whiteText
) {
    // Opacity of the drawn icon, starting fully opaque so the first icon appears without a fade.
    val alpha = remember { Animatable(1f) }
    // Resource id currently drawn; 0 means nothing has been drawn yet and selects the plain branch
    // below.
    val oldIcon = remember { mutableStateOf(0) }

    if (oldIcon.value != 0){
        // Fade out, swap to the new icon, then fade back in
        LaunchedEffect(visible, icon) {
            // Keyed on visible and icon, so a change to either restarts the sequence and cancels
            // any fade in progress; visible is used only as this key. The effect also starts when
            // this branch is first entered, so the initial icon fades out and back in once.
            alpha.animateTo(0f, animationSpec = tween(durationMillis = 100))
            oldIcon.value = icon
            alpha.animateTo(1f, animationSpec = tween(durationMillis = 200))
        }

        Box(
            modifier = modifier, contentAlignment = Alignment.TopStart
        ) {
            // Draws oldIcon rather than icon, so the previous drawable stays on screen until the
            // fade-out ends.
            Icon(painterResource(oldIcon.value), "", modifier = Modifier.alpha(alpha.value), tint = tint)
        }
    }else{
        Box(
            modifier = modifier, contentAlignment = Alignment.TopStart
        ) {
            Icon(painterResource(icon), "", modifier = Modifier.alpha(1f), tint = tint)
        }

        // Writing state during composition schedules a recomposition, which then takes the
        // animated branch for later changes.
        oldIcon.value = icon
    }


}

/**
 * Red rounded error pill whose icon is always shown; only the text is animated in and out by
 * visible, with 700 ms fades and horizontal expand or shrink.
 */
@Composable
@Preview
fun CallErrorStatusLabel(
    modifier: Modifier = Modifier,
    text: String = "Call Failed",
    @DrawableRes icon: Int = R.drawable.ic_info_black,
    visible: Boolean = true
) {

    Box(modifier = modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .background(
                    MaterialTheme.ZSIQAVTheme.red,
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(painterResource(icon), "", modifier = Modifier.size(18.dp), tint = onPrimary)
            Spacer(modifier = Modifier.width(8.dp))
            AnimatedVisibility(visible = visible,

                enter = fadeIn(animationSpec = tween(700))
                        + expandHorizontally(
                    animationSpec = tween(700),
                    expandFrom = Alignment.CenterHorizontally
                ),

                exit = fadeOut(animationSpec = tween(700))
                        + shrinkHorizontally(
                    animationSpec = tween(700),
                    shrinkTowards = Alignment.CenterHorizontally
                )

            ) {
                BodyText(text = text, color = onPrimary)
            }
        }
    }
}

/**
 * Status pill for an ongoing call, driven entirely by the view model and recomputed on each
 * recomposition.
 */
@Composable
internal fun CallInfoStatusLabel(modifier: Modifier = Modifier, viewModel: CallViewModel) {

    val context = LocalContext.current
    // Written only through LabelText's onChange; it is false while the text is hidden between two
    // labels.
    var animatedVisibility by remember { mutableStateOf(true) }

    // While the text is hidden or the app waits for network, error, warning and queue flags read
    // as false. During a swap the pill therefore drifts back to the translucent surface with
    // secondaryText before the new state colours it.
    val showLabel = animatedVisibility && !viewModel.waitingNetworkState
    val isError = showLabel && viewModel.callState.isError()
    val isConnected = viewModel.callState.isConnected()
    val isReconnecting = viewModel.callState.isReconnecting()
    val isOnHold = viewModel.callState.isOnHold()
    val isRecordingEnabled by viewModel.isRecordingEnable.collectAsState()
    val isWarning = showLabel && viewModel.callState.isWarn()
    val showQueueCount = showLabel && viewModel.callState.isQueue() && viewModel.showQueueCount

    val callStatusText = getCallStatusText(viewModel, context, isConnected, isOnHold)
    AVLogger.logView(TAG, "callStatusText: $callStatusText")
    val callStatusIcon = getCallStateIcon(viewModel)
    val textColor = getTextColor(isWarning, isError)
    val bgColor = getBackgroundColor(viewModel, isError, isWarning)
    // Same condition as the red background in getBackgroundColor, so the outline disappears
    // exactly when the pill turns red.
    val borderWidth = if (isError && !isWarning) 0.dp else 1.dp
    val scope = rememberCoroutineScope()

    val animatedBackgroundColor by animateColorAsState(bgColor, animationSpec = tween(1000), label = "color")
    val animatedTextColor by animateColorAsState(textColor, animationSpec = tween(1000), label = "color")
    val animatedBorderWidth by animateDpAsState(borderWidth, animationSpec = tween(1000), label = "Border")

    // Initialised once; afterwards only the dispose callback below updates it, so a new state icon
    // appears only after the text visibility toggles.
    var icon by remember { mutableStateOf(callStatusIcon) }
    var animateLabel by remember { mutableStateOf(true) }

    // Example: connected, recording, no state icon, no warning and not waiting gives the timer in
    // regular Roboto beside a red dot from StatusIcon.
    val useRegularFont = icon == null && isRecordingEnabled &&
            (isConnected && !isWarning && !viewModel.waitingNetworkState)
    val textStyle = getTextStyle(useRegularFont, textColor)

    // Re-checked on every recomposition, so these states always re-enable the hide-and-show text
    // transition.
    if (isReconnecting || viewModel.waitingNetworkState || isOnHold) {
        animateLabel = true
    }

    // Once the call is steadily connected, label changes (e.g. timer ticks) are no longer animated
    LaunchedEffect(viewModel.waitingNetworkState, isConnected, viewModel.callState) {
        if (isConnected && !viewModel.callState.isReconnecting() && !viewModel.waitingNetworkState) {
            animateLabel = false
        }
        AVLogger.logView(TAG, "LaunchedEffect_isReconnecting: $animateLabel")
    }

    Box(modifier = modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .border(animatedBorderWidth, outline, roundCornerShape)
                .background(animatedBackgroundColor, roundCornerShape)
                .height(32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            StatusIcon(icon, animatedTextColor, isRecordingEnabled)
            // The 500 ms exit matches the delay(500) in LabelText, so the old text has finished
            // shrinking when the new text is shown.
            AnimatedVisibility(visible = animatedVisibility,

                enter = fadeIn(animationSpec = tween(500))
                        + expandHorizontally(
                    animationSpec = tween(500),
                    expandFrom = Alignment.CenterHorizontally
                ),

                exit = fadeOut(animationSpec = tween(500))
                        + shrinkHorizontally(
                    animationSpec = tween(500),
                    shrinkTowards = Alignment.CenterHorizontally
                )

            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // LabelText decides when to hide and show the text; its callback feeds
                    // animatedVisibility, which drives this AnimatedVisibility and showLabel.
                    LabelText(
                        showQueueCount,
                        textStyle,
                        callStatusText,
                        animatedTextColor,
                        viewModel.waitingNetworkState,
                        animateLabel
                    ) { visible ->
                        animatedVisibility = visible
                        AVLogger.logView(TAG, "animatedVisibility: $animatedVisibility")
                    }
                    // When the count is shown, LabelText narrows its trailing gap from 12 dp to 8
                    // dp.
                    AnimatedVisibility(visible = showQueueCount) {
                        BodyText(text = viewModel.queueCount)
                    }
                }

                // A change of animatedVisibility, or removal of this content after the exit
                // animation, disposes the effect. That copies the callStatusIcon captured when the
                // effect last started into icon.
                DisposableEffect(animatedVisibility) {
                    onDispose {
                        // The scope comes from CallInfoStatusLabel, so the launch still runs after
                        // this AnimatedVisibility content has left composition.
                        scope.launch {
                            icon = callStatusIcon
                        }
                    }
                }
            }
        }
    }
}

/**
 * Recording marker: an 8 dp circle followed by its own 6 dp gap, which is why StatusIcon adds no
 * spacer after it.
 */
@Composable
@JvmName("DotIcon")
fun DotIcon(color: Color) {
    Row(
        modifier = Modifier.wrapContentWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(color)
        )

        Spacer(modifier = Modifier.width(6.dp))
    }
}

/**
 * Shows callStatusLabel, optionally hiding for 500 ms first, and reports hide (false) and show
 * (true) through onChange.
 */
@Composable
private fun LabelText(
    showQueueCount: Boolean,
    textStyle: TextStyle,
    callStatusLabel: String,
    color: Color,
    isWaitingForNetwork: Boolean,
    animate: Boolean,
    onChange: (Boolean) -> Unit
) {
    // Text actually displayed; it lags callStatusLabel until the effect below copies the new
    // value.
    var oldText by remember { mutableStateOf("") }
    AVLogger.logView(TAG, "AnimatedIcon: $oldText")

    if (oldText.isNotEmpty()) {
        // Hide the label briefly before showing the new text
        LaunchedEffect(callStatusLabel) {
            // Direct path: e.g. connected with animate false, a timer tick from 00:05 to 00:06 is
            // shown at once. A case-insensitive match also skips the hide. While waiting for
            // network, every key change takes the hiding path.
            if ((!animate || callStatusLabel.equals(oldText, ignoreCase = true)) && !isWaitingForNetwork) {
                onChange(true)
                oldText = callStatusLabel
                return@LaunchedEffect
            }
            AVLogger.logView(TAG, "LabelText:1 $callStatusLabel")
            // Hides the text, waits out the 500 ms exit animation, then shows it with the new
            // value; a new label cancels this during the delay and the new run sets visibility
            // again.
            onChange(false)
            delay(500)
            onChange(true)
            AVLogger.logView(TAG, "LabelText:2 $callStatusLabel")
            oldText = callStatusLabel
        }
    } else {
        // First composition shows the label immediately; an empty label keeps taking this path.
        oldText = callStatusLabel
    }

    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        BodyText(
            text = oldText,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = textStyle
        )
        // Trailing gap, narrower when the queue count follows.
        Spacer(modifier = Modifier.width(if (showQueueCount) 8.dp else 12.dp))
    }
}

/**
 * Leading slot: a 12 dp margin, then the state icon or, without one, the recording dot when
 * recording is on.
 */
@Composable
private fun StatusIcon(icon: Int?, tint: Color, isRecordingEnabled: Boolean) {
    AVLogger.logView(TAG, "StatusIcon: $icon - $isRecordingEnabled")
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        Spacer(modifier = Modifier.width(12.dp))
        if (icon != null) {
            Icon(painterResource(icon), "", modifier = Modifier.size(18.dp), tint = tint)
        } else if (isRecordingEnabled) {
            DotIcon(MaterialTheme.ZSIQAVTheme.red)
        }
        // Only a drawable gets a 10 dp gap; DotIcon brings its own spacing.
        if (icon != null) {
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
}

/**
 * Red only for an error that is not also a warning; otherwise surface, opaque in the operator
 * theme and at 40 % alpha elsewhere.
 */
@Composable
private fun getBackgroundColor(viewModel: CallViewModel, isError: Boolean, isWarning: Boolean): Color {
    return if (isError && !isWarning) MaterialTheme.ZSIQAVTheme.red
    else surface.copy(alpha = if (viewModel.isOperatorTheme) 1f else 0.4f)
}

/**
 * Waiting for network overrides the call state's icon; a null result makes StatusIcon fall back to
 * the dot or nothing.
 */
@Composable
private fun getCallStateIcon(viewModel: CallViewModel): Int? {
    return if (viewModel.waitingNetworkState){
        NetworkState.WAITING_FOR_NETWORK.icon
    }else{
        AVLogger.logView(TAG, "CallInfoStatusLabel: ${viewModel.callState.icon} ${viewModel.callState.name}")
        viewModel.callState.icon
    }
}

/**
 * Picks the label: the network-wait string first, then the running timer when connected and not on
 * hold, otherwise the call state's string resource.
 */
@Composable
private fun getCallStatusText(
    viewModel: CallViewModel,
    context: Context,
    isConnected: Boolean,
    isOnHold: Boolean
): String {
    val rawText = if (viewModel.waitingNetworkState){
        context.getString(NetworkState.WAITING_FOR_NETWORK.value)
    }else if (isConnected && !isOnHold){
        viewModel.callTimer
    }else context.getString(viewModel.callState.value)
    // The !! turns a null choice, such as a null timer, into a NullPointerException.
    return rawText!!
}

/**
 * Warning with error gives red, warning alone pumpkin, and error alone surface, which is drawn on
 * the red background. Anything else gives secondaryText.
 */
@Composable
private fun getTextColor(isWarning: Boolean, isError: Boolean): Color {
    return if (isWarning && isError) MaterialTheme.ZSIQAVTheme.red
    else if (isWarning) pumpkin
    else if (isError) surface
    else secondaryText
}

/**
 * Builds bodyMedium with the given colour, swapping in regular Roboto only when useRegularFont is
 * true.
 */
@Composable
private fun getTextStyle(useRegularFont: Boolean, color: Color): TextStyle {
    val textFont =
        if (useRegularFont) defaultRobotoRegularFont else MaterialTheme.typography.bodyMedium.fontFamily

    return MaterialTheme.typography.bodyMedium.copy(
        color = color, fontFamily = textFont
    )
}
