/*
 * Groups of ongoing-call action buttons, each built from the same CallViewModel, where the call
 * order sets the order in which the buttons are emitted. The default group passes one shared size
 * config to every button. The two other groups leave the size argument out, and one of them adds a
 * chat button.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
internal fun DefaultActionTypes(viewModel: CallViewModel) {
    // The shared config gives every button in this group a 52dp button and a 28dp icon.
    val config = ActionButtonSizeConfig(
        buttonSize = 52.dp, iconSize = 28.dp
    )
    MoreActions(viewModel, config)
    AudioTypeAction(viewModel, false, callActionButtonSize = config)
    MuteAction(viewModel, callActionButtonSize = config)
    HoldAction(viewModel, callActionButtonSize = config)
    MakeEndAction(viewModel, callActionButtonSize = config)
}

@Composable
internal fun MobilistenActionTypes(viewModel: CallViewModel) {
    MuteAction(viewModel)
    MakeEndAction(viewModel)
    AudioTypeAction(viewModel)
}


@Composable
internal fun MobilistenActionTypesWithChat(viewModel: CallViewModel, onBackClick: () -> Unit) {
    // The chat button is emitted first, and it is the only button here that gets onBackClick.
    GoToChatAction(viewModel, onBackClick)
    MuteAction(viewModel)
    AudioTypeAction(viewModel)
    MakeEndAction(viewModel)
}
