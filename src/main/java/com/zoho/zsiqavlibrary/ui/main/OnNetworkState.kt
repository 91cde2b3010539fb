/*
 * Logs availability and inverts it, so no connection sets waiting-for-network true.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.common.AVLogger

internal suspend fun CallViewModel.onNetworkState(isConnected: Boolean) {
    AVLogger.logDebug("MainViewModel", "checkNetworkState: $isConnected")
    setWaitingForNetwork(!isConnected)
}
