/*
 * Provides the composition local for the floating window and draws the minimised call's content.
 * FloatingWindowContent gets CallRepository from Koin. It collects the timer text and the
 * recording flag as state, so the row recomposes when either changes. It also reads the status bar
 * label state on each composition. Reading LocalFloatingWindow with no provider above fails at
 * once.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.pipBorder
import com.zoho.zsiqavlibrary.theme.roundCornerShapeMedium
import com.zoho.zsiqavlibrary.theme.surface
import com.zoho.zsiqavlibrary.theme.whiteText
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.component.text.DotIcon
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import org.koin.compose.koinInject

/**
 * The floating window whose content is being composed; only that window provides it.
 */
val LocalFloatingWindow = staticCompositionLocalOf<ZSIQFloatingWindow> {
    // A read with no provider throws here, so a missing CompositionLocalProvider shows up at the
    // first read.
    error("No floating window provided")
}

/**
 * The minimised call: a call icon, the recording dot while recording, and the call timer, or the
 * call state until the timer runs. showShades draws the window's shadow.
 */
@Composable
internal fun FloatingWindowContent(modifier: Modifier = Modifier, showShades: Boolean = true) {
    val callRepository = koinInject<CallRepository>()
    val timer by callRepository.callStatusBarTimer.collectAsState()
    val isRecording by callRepository.isRecordingEnabled.collectAsState()
    val state = callRepository.statusBarLabelState
    // The state label is shown while the timer is empty or the call is on hold; for example, a
    // timer of "02:15" during a hold shows the hold label instead.
    val text = if (timer.isEmpty() || state.isOnHold()) stringResource(state.value) else timer
    // The shadow is applied first, then background and border share the same shape, and the
    // padding falls inside the border.
    Row(
        modifier = modifier
            .then(if (showShades) Modifier.shadow(8.dp, roundCornerShapeMedium) else Modifier)
            .background(surface, roundCornerShapeMedium)
            .border(1.dp, pipBorder, roundCornerShapeMedium)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description.
        Icon(
            painter = painterResource(R.drawable.ic_phone_in_talk),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = whiteText
        )
        Spacer(Modifier.width(8.dp))
        // Only while recording does the red dot sit between the spacer and the text; otherwise the
        // text follows the spacer directly.
        if (isRecording) DotIcon(MaterialTheme.ZSIQAVTheme.red)
        BodyText(text = text)
    }
}
