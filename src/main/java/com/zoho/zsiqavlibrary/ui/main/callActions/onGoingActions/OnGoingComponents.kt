/*
 * Builds the on-going call's control buttons as Compose functions. Each wraps CallActionButton and
 * sends its click to a CallViewModel method. MuteAction collects the isMuted flow as state, so its
 * button recomposes whenever mute changes; the other buttons read view-model properties directly.
 * All but GoToChatAction take an optional size config that defaults to ActionButtonSizeConfig().
 */
package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig
import com.zoho.zsiqavlibrary.ui.component.icon.CallActionButton
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

/**
 * Rotated 90 degrees, the options icon opens the more-actions dialog by passing true to the view
 * model.
 */
@Composable
internal fun MoreActions(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    CallActionButton(
        imageRes = ResourceIds.drawable.ic_option_menu,
        config = callActionButtonSize,
        rotation = 90f,
        onClick = { viewModel.showMoreCallActionDialog(true) }
    )
}

@Composable
internal fun GoToChatAction(
    viewModel: CallViewModel,
    onBackClick: () -> Unit
) {
    // openChatScreen(false) runs before the caller's onBackClick, so the view model is updated
    // before the back navigation.
    CallActionButton(
        imageRes = ResourceIds.drawable.ic_chat_icon,
        onClick = {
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
    // Subscribing through collectAsState keeps the selected state and the mic-on or mic-off icon
    // in step with the view model.
    val isMute by viewModel.isMuted.collectAsState()
    // The click passes the mute state as last read, for example true while muted, and muteCall
    // works from that value.
    CallActionButton(
        imageRes = ResourceIds.drawable.ic_mic_on_icon,
        config = callActionButtonSize,
        selected = isMute,
        selectedImageRes = ResourceIds.drawable.ic_mic_off_icon,
        onClick = { viewModel.muteCall(isMute) }
    )
}

@Composable
internal fun HoldAction(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    // Hold is enabled only when hold is allowed and no network wait is pending; true and true
    // gives a disabled button.
    CallActionButton(
        imageRes = ResourceIds.drawable.ic_lanlanix_av_hold,
        config = callActionButtonSize,
        enabled = viewModel.isHoldEnabled && !viewModel.waitingNetworkState,
        selected = viewModel.isHold,
        // The click callback receives the current hold state; toggle it
        onClick = { viewModel.holdAction(!it) }
    )
}

@Composable
internal fun MakeEndAction(
    viewModel: CallViewModel,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    // Ending the call goes through checkAlertAndEndCall on a red button.
    CallActionButton(
        imageRes = ResourceIds.drawable.ic_phone_end,
        config = callActionButtonSize,
        containerColor = MaterialTheme.ZSIQAVTheme.red,
        onClick = { viewModel.checkAlertAndEndCall() }
    )
}

@Composable
internal fun AudioTypeAction(
    viewModel: CallViewModel,
    isSpeakerEnabled: Boolean = true,
    callActionButtonSize: ActionButtonSizeConfig = ActionButtonSizeConfig()
) {
    val audioOutputIcon = viewModel.audioOutputIcon
    // The drop-down shows only when the speaker is enabled and a BLE device is connected.
    CallActionButton(
        showDropDown = isSpeakerEnabled && viewModel.isBleConnected,
        config = callActionButtonSize,
        selected = viewModel.isAudioOutputIconFilled,
        onClick = { viewModel.changeAudioType() },
        imageRes = audioOutputIcon
    )
}
