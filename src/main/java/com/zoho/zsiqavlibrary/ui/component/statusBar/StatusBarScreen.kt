/*
 * Builds the in-call status bar shown outside the main call screen. StatusBarScreen injects a
 * CallRepository and reads its timer, label, mute, recording and network flows. It picks colors
 * from the config's theme override or from the dark or light palette, and resolves the text to
 * show. It then passes the result to the private StatusBar composable, which only does layout. The
 * file also defines a separate shimmer Modifier extension that sweeps a moving gradient across its
 * content.
 */
package com.zoho.zsiqavlibrary.ui.component.statusBar

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.theme.CallUITheme
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.chillie
import com.zoho.zsiqavlibrary.theme.roundCornerShape
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.theme.styles.LightTheme
import com.zoho.zsiqavlibrary.ui.component.text.LabelLargeText
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isBuys
import com.zoho.zsiqavlibrary.ui.main.state.isCallFailed
import com.zoho.zsiqavlibrary.ui.main.state.isNone
import com.zoho.zsiqavlibrary.ui.main.state.isNoResponse
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import com.zoho.zsiqcore.av.config.StatusBarConfig

import org.koin.compose.koinInject

/**
 * Log tag used by both AVLogger.logView calls in StatusBarScreen.
 */
private const val TAG = "StatusBarScreen"

@Composable
fun StatusBarScreen(statusBarConfig: StatusBarConfig, callState: CallState, onClick: () -> Unit) {

    val context = LocalContext.current
    // Each flow below is collected as Compose state, so any new emission recomposes the bar.
    val mainViewModel = koinInject<CallRepository>()
    val statusBarText = mainViewModel.callStatusBarTimer.collectAsState()
    val statusBarState = mainViewModel.statusBarLabelState
    val isMuted = mainViewModel.isMuted.collectAsState()
    // The hold icon follows the callState parameter, while the hold text follows the repository
    // label; the two can disagree for a frame.
    val isOnHold = callState == CallState.ON_HOLD
    val isRecording = mainViewModel.isRecordingEnabled.collectAsState()
    val networkStatus = mainViewModel.isNetworkAvailable.collectAsState()
    // Remembered across recompositions, so the last good status is kept while the label is none,
    // no response, busy or failed; it starts empty.
    val statusBarInfo = remember { mutableStateOf("") }
    AVLogger.logView(TAG, "statusBarState $statusBarState")
    val theme = when (statusBarConfig.isDarkTheme) {
        true  -> DarkTheme.colors
        false -> LightTheme.colors
    }
    // The text and mute icon default to the light palette's primary text in both modes; only the
    // background depends on isDarkTheme.
    var textColor = LightTheme.colors.primaryText
    var muteIconColor = textColor
    // A 64% alpha sea green is drawn over the opaque surface color, so the surface shows through
    // and sets the final tint.
    var backgroundColor = theme.seaGreen.copy(alpha = 0.64f)
    var backgroundSurfaceColor = theme.surface

    // When the config carries a theme, all four colors are replaced and the surface becomes
    // transparent, so only the configured background is drawn.
    statusBarConfig.theme?.let {
        backgroundColor = Color(it.background)
        backgroundSurfaceColor = Color.Transparent
        textColor = Color(it.textColor)
        muteIconColor = Color(it.muteIcon)
    }

    // The label resource is shown until the timer has text. After that, a reconnecting label wins
    // only while the network is reported available, and hold always wins. For example, with timer
    // "02:15", a reconnecting label and network true, the label text is shown; with network false,
    // "02:15" is shown.
    val statusBarValue = if (statusBarText.value.isEmpty()) {
        context.getString(statusBarState.value)
    } else {
        when {
            networkStatus.value && statusBarState.isReconnecting() -> {
                context.getString(statusBarState.value)
            }
            statusBarState.isOnHold() -> {
                stringResource(R.string.call_state_on_hold)
            }
            else -> statusBarText.value
        }
    }

    // These four terminal labels never replace the text, so the bar keeps its previous value
    // instead of showing them.
    if (!statusBarState.isNone() && !statusBarState.isNoResponse() && !statusBarState.isBuys() && !statusBarState.isCallFailed())
        statusBarInfo.value = statusBarValue

    AVLogger.logView(TAG, "StatusBarScreen: ${statusBarInfo.value} - $statusBarState")
    // The title reports a missing network even when the status text still shows the timer.
    val statusBarTitle =
        if (networkStatus.value) R.string.tap_to_return_to_call else R.string.waiting_for_network
    CallUITheme(statusBar = false) {
        // Every argument after onClick is positional and must follow StatusBar's parameter order
        // exactly; several neighbouring parameters share the Boolean or Color type, so a swap
        // would still compile.
        StatusBar(
            onClick = onClick,
            context.getString(statusBarTitle),
            statusBarInfo.value,
            isMuted.value,
            isOnHold,
            isRecording.value,
            textColor,
            muteIconColor,
            backgroundColor,
            backgroundSurfaceColor
        )
    }
}

/**
 * Clickable bar with the title (and mute icon) on the left and the recording / hold
 * indicators with the call status on the right.
 */
@Composable
private fun StatusBar(
    onClick: () -> Unit = {},
    title: String = "Tap to return to call",
    status: String = "Ringing",
    isMuted: Boolean = false,
    isOnHold: Boolean = false,
    isRecording: Boolean = false,
    textColor: Color,
    muteIconColor: Color,
    backgroundColor: Color,
    backgroundSurfaceColor: Color
) {
    // Two stacked backgrounds: the surface is painted first and the possibly translucent bar color
    // on top. The click and its bounded white ripple cover the whole bar.
    Box(
        modifier = Modifier
            .background(backgroundSurfaceColor)
            .background(backgroundColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true, color = whiteText),
                onClick = onClick
            )
    ) {
        // A fixed 28dp height, with SpaceBetween pushing the title group to the left edge and the
        // status group to the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and its 6dp gap are added together, so the title stays flush left when
                // not muted.
                if (isMuted) {
                    Icon(
                        painterResource(R.drawable.ic_mic_off_icon),
                        "Image Button",
                        Modifier.size(18.dp),
                        tint = muteIconColor
                    )
                    Spacer(Modifier.width(6.dp))
                }
                LabelLargeText(text = title, color = textColor)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Recording indicator is hidden while the call is on hold
                if (isRecording && !isOnHold) {
                    // A 6dp red dot clipped to the shared round corner shape.
                    Box(
                        Modifier
                            .clip(roundCornerShape)
                            .size(6.dp)
                            .background(MaterialTheme.ZSIQAVTheme.red)
                    )
                    Spacer(Modifier.width(5.dp))
                }
                // The hold icon uses the fixed chillie tint, not any of the colors from the config
                // theme.
                if (isOnHold) {
                    Icon(
                        painterResource(R.drawable.ic_lanlanix_av_hold),
                        "Hold Icon",
                        Modifier
                            .padding(end = 4.dp)
                            .size(18.dp),
                        tint = chillie
                    )
                }
                LabelLargeText(text = status, color = textColor)
            }
        }
    }
}

/**
 * Draws a moving white gradient over the content as a loading placeholder.
 */
fun Modifier.shimmerLoadingAnimation(
    widthOfShadowBrush: Int = 500,
    angleOfAxisY: Float = 270f,
    durationMillis: Int = 1000,
): Modifier {
    // Wrapped in composed so the infinite transition is remembered per element that uses the
    // modifier.
    return this.then(composed {
        val shimmerColors = listOf(
            Color.White.copy(alpha = 0.1f),
            Color.White.copy(alpha = 0.2f),
            Color.White.copy(alpha = 0.5f),
            Color.White.copy(alpha = 0.2f),
            Color.White.copy(alpha = 0.1f),
        )
        val transition = rememberInfiniteTransition(label = "")
        // With the defaults, the value runs linearly from 0 to 1500 in 1000 ms and then jumps back
        // to 0. durationMillis therefore sets both the time and part of the distance.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = (durationMillis + widthOfShadowBrush).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "Shimmer loading animation",
        )
        // The gradient spans widthOfShadowBrush pixels ending at the animated x, so its start
        // moves from -500 to 1000 with the defaults. The end y of angleOfAxisY tilts the band.
        this.background(
            brush = Brush.linearGradient(
                colors = shimmerColors,
                start = Offset(x = translateAnimation.value - widthOfShadowBrush, y = 0.0f),
                end = Offset(x = translateAnimation.value, y = angleOfAxisY),
            ),
        )
    })
}
