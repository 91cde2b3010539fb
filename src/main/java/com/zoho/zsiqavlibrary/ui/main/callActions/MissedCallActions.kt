/*
 * Draws the actions offered after a missed call: a "call back" button and a "chat" button, each
 * shown only when its flag on the view model is true. MissedCallActions reads those flags and
 * passes each item a label, an icon, a MissedCallState and a lambda. MissedCallItems draws the
 * button above its label and, on tap, hands its state to that lambda. Both lambdas ignore the
 * state and call the view model directly.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.ui.component.icon.CallActionButton
import com.zoho.zsiqavlibrary.ui.component.text.BodyText
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.state.MissedCallState

@Composable
internal fun MissedCallActions(
    viewModel: CallViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceEvenly centres the single button when only one flag is true; when both are false
        // the row is empty, but the 32dp spacer below is still laid out.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            if (viewModel.showCallAgainUIButton) {
                // The lambda drops the CALL_AGAIN argument and calls reInitiateCall.
                MissedCallItems(
                    stringResource(R.string.av_call_back),
                    R.drawable.ic_accept_call,
                    MissedCallState.CALL_AGAIN,
                    {viewModel.reInitiateCall()}
                )
            }
            if (viewModel.showMissedUIChatButton) {
                // The lambda drops the CHAT argument and always passes true to openChatScreen.
                MissedCallItems(
                    stringResource(R.string.av_chat),
                    R.drawable.ic_chat_icon,
                    MissedCallState.CHAT,
                    { viewModel.openChatScreen(true) }
                )
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
    }
}

@Composable
private fun MissedCallItems(
    itemName :String = "Missed Call",
    @DrawableRes res : Int = R.drawable.ic_mic_on_icon,
    missedCallState: MissedCallState,
    action: (MissedCallState) -> Unit,
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The horizontal padding widens each item by 40dp in total.
        CallActionButton(
            modifier = Modifier.padding(horizontal = 20.dp),
            imageRes = res
        ) { action(missedCallState) }

        // This 24dp gap separates the icon from its text label.
        Spacer(modifier = Modifier.height(24.dp))
        BodyText(text = itemName)
    }
}
