/*
 * Asks the AV library for the current call status string and turns it into decisions.
 * checkCallStatus waits one second, then, while the call service is running, ends the notification
 * and closes the screen for an incoming call whose status has moved past the initiated stage.
 * isEnd and isConnected classify the same string, and every call makes a fresh query.
 */
package com.zoho.zsiqavlibrary.av.data.repository

import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.isInComingCall
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class CallStatusRepository(private val callRepository: CallRepository) {

    private suspend fun checkInitiatedState(): String {
        // The query runs in the shared scope, and this function suspends until its result arrives.
        val result = scope.async {
            AVLibrary.checkCallStatus()
        }
        return result.await()
    }

    suspend fun checkCallStatus() {
        delay(1000L)
        val isIncomingCall = callRepository.currentCallState?.isInComingCall() == true
        val currentCallStatus: String = checkInitiatedState()
        AVLogger.logDebug(TAG, "CALL STATUS: $currentCallStatus")
        // An empty status, or "initiate" or "pending" in any case, counts as still initiated. For
        // example, "Connected" gives false.
        val isCallInitiated: Boolean = currentCallStatus.let { currentCallStatus.isEmpty() || it.equals("initiate", true) || it.equals("pending", true)  }
        AVLogger.logDebug(TAG, "CALL STATUS: -> INITIATED: $isCallInitiated, IS_INCOMING_CALL:${isIncomingCall}")
        // An incoming call that is no longer in the initiated state is closed
        if (callRepository.isServiceActive && isIncomingCall && !isCallInitiated) {
            AVLogger.logDebug(TAG, "CALL STATUS IS NOT INITIATED")
            AVLibrary.endNotification()
            AVLibrary.closeScreen()
        }
    }

    suspend fun isEnd(): Boolean {
        // The status is lowercased, so "END", "Reject" and "miss" all match; any other value,
        // including an empty one, gives false.
        return checkInitiatedState().lowercase().let {
            it == "end" || it == "reject" || it == "miss"
        }
    }

    suspend fun isConnected(): Boolean {
        return checkInitiatedState().equals("connected", true)
    }

    companion object {
        private const val TAG = "CallStatusRepository"
    }
}
