package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
fun DefaultActionTypes(viewModel: CallViewModel) {
    val config = ActionButtonSizeConfig(
        iconBoxSize = 52.dp, iconSize = 28.dp
    )
    // Buttons appear in call order, so reordering these calls reorders them on screen. All five
    // share one config so their sizes match.
    MoreActions(viewModel, config)
    AudioTypeAction(viewModel, false, actionButtonSizeConfig = config)
    MuteAction(viewModel, actionButtonSizeConfig = config)
    HoldAction(viewModel, actionButtonSizeConfig = config)
    MakeEndAction(viewModel, actionButtonSizeConfig = config)
}

@Composable
fun MobilistenActionTypes(viewModel: CallViewModel) {
    // These rely on each action's default size. Only DefaultActionTypes passes the 52dp box and
    // 28dp icon.
    MuteAction(viewModel)
    MakeEndAction(viewModel)
    AudioTypeAction(viewModel)
}


@Composable
fun MobilistenActionTypesWithChat(viewModel: CallViewModel, onBackClick: () -> Unit) {
    GoToChatAction(viewModel, onBackClick)
    MuteAction(viewModel)
    AudioTypeAction(viewModel)
    MakeEndAction(viewModel)
}
