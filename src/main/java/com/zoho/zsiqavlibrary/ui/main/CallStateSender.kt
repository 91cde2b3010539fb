package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isNone

import kotlinx.coroutines.CoroutineScope

// Sends a call state to the view model unless it is none


internal class CallStateSender(
    private val event: CallState,
    private val viewModel: CallViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Logged before the check, so none states still appear in the debug log.
        AVLogger.logDebug("MainViewModel", "sendCallState: $event")
        // None states are dropped, leaving the view model's current state unchanged.
        if (!event.isNone()) {
            viewModel.callState = event
        }
    }
}
