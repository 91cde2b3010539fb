package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.zoho.rtcplatform2.ResourceIds
import com.zoho.zsiqavlibrary.theme.getZSIQAVTheme
import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig
import com.zoho.zsiqavlibrary.ui.component.icon.CallActionButton
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
internal fun MoreActions(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    // The option-menu icon is rotated by 90 degrees.
    CallActionButton(
        actionIconId = ResourceIds.drawable.ic_option_menu,
        actionSizeConfig = callActionButtonSize,
        rotation = 90f,
        actionOnClick = { viewModel.showMoreCallActionDialog(true) }
    )
}

@Composable
internal fun GoToChatAction(
    viewModel: CallViewModel,
    onBackClick: () -> Unit
) {
    // openChatScreen(false) runs before onBackClick, so the chat request is issued before the
    // caller leaves this screen.
    CallActionButton(
        actionIconId = ResourceIds.drawable.ic_chat_icon,
        actionOnClick = {
            viewModel.openChatScreen(false)
            onBackClick()
        }
    )
}

@Composable
internal fun MuteAction(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    // Collecting the flow as state recomposes the button whenever the mute flag changes. The click
    // lambda then passes the value read at the last recomposition, not a negated one.
    val isMute by viewModel.isMuted.collectAsState()
    CallActionButton(
        actionIconId = ResourceIds.drawable.ic_mic_on_icon,
        actionSizeConfig = callActionButtonSize,
        isStateChangeIconEnabled = true,
        isFilled = isMute,
        stateChangeIconId = ResourceIds.drawable.ic_mic_off_icon,
        actionOnClick = { viewModel.muteCall(isMute) }
    )
}

@Composable
internal fun HoldAction(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    // Hold stays disabled while waitingNetworkState is true, even if isHoldEnabled allows it.
    CallActionButton(
        actionIconId = ResourceIds.drawable.ic_lanlanix_av_hold,
        actionSizeConfig = callActionButtonSize,
        isEnabled = viewModel.isHoldEnabled && !viewModel.waitingNetworkState,
        isFilled = viewModel.isHold,
        // The click callback receives the current hold state; toggle it
        actionOnClick = { viewModel.holdAction(!it) }
    )
}

@Composable
internal fun MakeEndAction(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    CallActionButton(
        actionIconId = ResourceIds.drawable.ic_phone_end,
        actionSizeConfig = callActionButtonSize,
        actionIconTint = MaterialTheme.getZSIQAVTheme().red,
        actionOnClick = { viewModel.checkAlertAndEndCall() }
    )
}

@Composable
internal fun AudioTypeAction(
    viewModel: CallViewModel,
    isSpeakerEnabled: Boolean = true,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    val audioOutputIcon = viewModel.audioOutputIcon
    // The drop-down shows only when both isSpeakerEnabled and isBleConnected() are true. Passing
    // isSpeakerEnabled = false hides it regardless of connection.
    CallActionButton(
        isDropDownVisible = isSpeakerEnabled && viewModel.isBleConnected(),
        actionSizeConfig = callActionButtonSize,
        isFilled = viewModel.isAudioOutputIconFilled(),
        actionOnClick = { viewModel.changeAudioType() },
        actionIconId = audioOutputIcon
    )
}
