/*
 * Builds the action bar for an ongoing call. OnGoingCallActions reads theme and chat flags from
 * CallViewModel, may show the end-call dialog, and passes one of three action sets to
 * OnGoingActions, which lays them out in an evenly spaced row.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.component.dialog.CallEndAlertDialog
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

private const val TAG = "OnGoingCallActions"

@Composable
internal fun OnGoingActions(content: @Composable RowScope.() -> Unit) {
    //outer column holding the action row and a bottom spacer, with horizontal alignment at start
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top ,
        horizontalAlignment = Alignment.Start
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
            ,
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The caller's buttons run in RowScope here, so they share the row's SpaceAround
            // spacing and vertical centering.
            content()
        }
        Spacer(Modifier.height(32.dp))
    }
}

@Composable
fun OnGoingCallActions(onBackClick: () -> Unit) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so flag changes
    // made elsewhere under that owner show up here.
    val viewModel: CallViewModel = viewModel()
    val isOperatorTheme = viewModel.isOperatorTheme
    // With the operator theme this is false, even if hideChatOption is true.
    val hideChatOption = if (!viewModel.isOperatorTheme) viewModel.hideChatOption else false
    AVLogger.logView(TAG,"OnGoingCallActions: ${viewModel.hideChatOption}")

    if (viewModel.showEndCallAlert){
        CallEndAlertDialog()
    }

    OnGoingActions {
        // Operator theme is checked first. Otherwise a hidden chat option selects
        // MobilistenActionTypes. Only the chat variant receives onBackClick.
        when {
            isOperatorTheme -> {
                DefaultActionTypes(viewModel)
            }
            hideChatOption -> {
                MobilistenActionTypes(viewModel)
            }
            else -> {
                MobilistenActionTypesWithChat(viewModel,onBackClick)
            }
        }
    }
}
