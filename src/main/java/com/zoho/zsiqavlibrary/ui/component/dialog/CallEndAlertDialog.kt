/*
 * Shows the end-call confirmation for CallViewModel. It uses its own MaterialAlertDialog when
 * default dialogs are enabled and an alert message is set, and otherwise the view model's dialog;
 * confirming ends the call.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
fun CallEndAlertDialog() {
    val context = LocalContext.current
    val viewModel = viewModel<CallViewModel>()

    // A null or empty message takes the fallback branch even when default dialogs are enabled.
    if (viewModel.enableDefaultDialogs && !viewModel.callEndAlertMessage.isNullOrEmpty()) {
        MaterialAlertDialog(
            contentText = viewModel.callEndAlertMessage!!,
            onDismissRequest = {
                viewModel.showEndCallAlert = false
            },
            onConfirmRequest = {
                viewModel.showEndCallAlert = false
                viewModel.closeScreenAndEndCall()
            }
        )
    } else {
        // Fall back to the dialog supplied by the view model; a positive result ends the call
        viewModel.showCallEndAlertDialog(context) {
            if (it) {
                viewModel.closeScreenAndEndCall()
            }
            // The flag is cleared whatever the result, after any call end.
            viewModel.showEndCallAlert = false
        }
    }
}
