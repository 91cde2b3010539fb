/*
 * Shows the call view model's current info message as a centred, bordered banner that fades in,
 * stays for the message's duration and then fades out. A LaunchedEffect keyed on the whole
 * InfoMessageData drives a remembered visibility flag. AnimatedVisibility turns each change of
 * that flag into a one-second fade. Because the data is compared by value, posting an equal
 * message and duration again does not restart the timer.
 */
package com.zoho.zsiqavlibrary.ui.component.statusBar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zoho.zsiqavlibrary.theme.infoBannerBackground
import com.zoho.zsiqavlibrary.theme.outline
import com.zoho.zsiqavlibrary.theme.primaryText
import com.zoho.zsiqavlibrary.theme.roundCornerShapeMedium
import com.zoho.zsiqavlibrary.ui.component.text.TitleSmallText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import kotlinx.coroutines.delay

@Composable
internal fun InfoBanner(viewModel: CallViewModel) {
    val infoMessageData = viewModel.infoMessageData
    val message = infoMessageData.message
    val duration = infoMessageData.duration
    var visible = remember { mutableStateOf(false) }
    // Lets the running effect read the latest duration without the effect being restarted for it.
    val updatedDuration by rememberUpdatedState(duration)

    // A new value cancels the previous delay, so a newer message resets the timer. With the
    // default 4000 ms, the text fades in over 1000 ms, stays about 3000 ms, then fades out over
    // 1000 ms.
    LaunchedEffect(viewModel.infoMessageData) {
        if (message.isNotEmpty()) {
            visible.value = true
            // Keep the banner shown for the message's duration
            delay(updatedDuration)
        }
        // This also runs for an empty message, so the default data hides the banner at once.
        visible.value = false
    }
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(
            visible = visible.value,
            enter = fadeIn(tween(1000)),
            exit = fadeOut(tween(1000))
        ) {
            // Keeps an empty message from drawing a bare bordered box.
            if (message.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 16.dp)
                        .border(1.dp, outline, roundCornerShapeMedium)
                        .background(infoBannerBackground, roundCornerShapeMedium),
                    contentAlignment = Alignment.Center
                ) {
                    TitleSmallText(
                        text = message,
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        color = primaryText,
                    )
                }
            }
        }
    }
}
