/*
 * Logs each call state and forwards it unchanged to sendCallState for handling.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.main.state.CallState

internal fun CallViewModel.onCallState(callState: CallState) {
    AVLogger.logDebug("MainViewModel", "testCallState: $callState")
    sendCallState(callState)
}
