/*
 * Shows a bottom sheet of extra in-call actions while the view model's showMoreCallActionDialog
 * flag is true. MoreActionBottomSheet fills a LazyColumn through LazyListScope helpers, and each
 * helper adds one MoreActionItem row. The chat row is always added, and the transfer row is added
 * only when showCallTransfer is true. Each row click first clears the flag through the dismiss
 * lambda and then calls the view model action, so the sheet closes as that action runs.
 */
@file:JvmName("MoreActionBottomSheetKt")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.ktx.rippleClickable
import com.zoho.zsiqavlibrary.theme.primaryText
import com.zoho.zsiqavlibrary.theme.secondaryText
import com.zoho.zsiqavlibrary.ui.component.dialog.BottomSheetDefaults
import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig
import com.zoho.zsiqavlibrary.ui.component.text.CaptionText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
internal fun MoreActionBottomSheet(
    viewModel: CallViewModel
) {
    // The sheet is composed only while this flag is true, so setting it false through dismissal
    // removes the whole sheet on the next recomposition.
    if (viewModel.showMoreCallActionDialog) {
        val onDismissRequest = {
            viewModel.showMoreCallActionDialog(false)
        }
        // The context is read here during composition because the transfer click lambda runs
        // later, outside composition, where LocalContext cannot be read.
        val context = LocalContext.current
        // One config is shared by every row so all items get the same row height and icon size.
        val config = ActionButtonSizeConfig(56.dp, 24.dp)

        BottomSheetDefaults(
            onDismissRequest = onDismissRequest
        ) {
            LazyColumn {
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                replayChat(config) {
                    onDismissRequest()
                    viewModel.openChatScreen(true)
                }
                if (viewModel.showCallTransfer) {
                    // The transfer row stays visible but is disabled unless hold is enabled and no
                    // network wait is pending. For example, isHoldEnabled true with
                    // waitingNetworkState true gives false, so the row is dimmed.
                    transferCall(
                        viewModel.isHoldEnabled && !viewModel.waitingNetworkState,
                        config
                    ) {
                        onDismissRequest()
                        viewModel.onTransferClicked(context)
                    }
                }
            }
        }
    }
}

@Composable
private fun MoreActionItem(
    actionButtonSizeConfig: ActionButtonSizeConfig,
    title: String,
    icon: Int,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(actionButtonSizeConfig.buttonSize)
            .let {
                // A disabled row gets no click modifier at all, so taps do nothing, and the 0.38
                // alpha dims the icon and text together.
                if (enabled) {
                    it.rippleClickable { onClick() }
                } else {
                    it.alpha(0.38f)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Icon(
            painterResource(id = icon),
            contentDescription = contentDescription,
            modifier = Modifier
                .size(actionButtonSizeConfig.iconSize)
                .padding(1.dp),
            tint = secondaryText
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The weight of 1f gives the title all width left after the icon and the three fixed 16.dp
        // spacers, keeping the trailing spacer in place.
        CaptionText(
            Modifier.weight(1f),
            title,
            primaryText
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}

//Replay in chat
private fun LazyListScope.replayChat(sizeConfig: ActionButtonSizeConfig, onClick: () -> Unit) {
    // stringResource needs a composable scope, so it is called inside the item lambda rather than
    // in the non-composable LazyListScope extension.
    item {
        MoreActionItem(
            actionButtonSizeConfig = sizeConfig,
            title = stringResource(id = R.string.zsiq_replay_in_chat),
            icon = R.drawable.ic_chat_icon,
            contentDescription = "replay_in_chat",
            onClick = onClick
        )
    }
}

//Transfer call
private fun LazyListScope.transferCall(
    enable: Boolean,
    sizeConfig: ActionButtonSizeConfig,
    onClick: () -> Unit
) {
    // The enable value is passed straight through, so MoreActionItem decides between the clickable
    // and the dimmed styling.
    item {
        MoreActionItem(
            actionButtonSizeConfig = sizeConfig,
            title = stringResource(id = R.string.zsiq_transfer_call),
            icon = R.drawable.swap_icon,
            contentDescription = "transfer_call",
            enabled = enable,
            onClick = onClick
        )
    }
}
