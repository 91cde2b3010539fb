/*
 * Logs each connected-status value it is given and stores it in the view model's callTimerStated
 * flag, replacing the previous value.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.common.AVLogger

// Call connected status handler


internal class CallConnectedStatusHandler(
    private val viewModel: CallViewModel
) {
    suspend operator fun invoke(value: Boolean) {
        AVLogger.logDebug("MainViewModel", "observerCallConnectedStatus: $value ")
        viewModel.callTimerStated = value
    }
}
