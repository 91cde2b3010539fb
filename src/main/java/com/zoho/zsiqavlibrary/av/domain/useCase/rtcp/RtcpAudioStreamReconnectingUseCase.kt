/*
 * Puts the call into a reconnecting state while audio is reconnecting in either direction, and
 * restores the earlier state once both directions recover. invoke starts a coroutine in the common
 * scope that merges the upstream and downstream state flows into one boolean. Each value goes to
 * handledReconnecting through collectLatest, so a newer value cancels any handling still in
 * progress, including its two-second wait. The state in effect before reconnecting is held in the
 * data source's previousCallState between values.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class RtcpAudioStreamReconnectingUseCase(
    private val callStateUseCase: CallStateUseCase,
    private val rtcpDataSource: RtcpDataSource,
    private val rtcpRepository: RtcpRepository
) {

    companion object {
        private const val TAG = "RtcpReconnectingUseCase"
    }

    private suspend fun handledReconnecting(isReconnecting: Boolean) {
        // Values are ignored until the data source reports the call connected, so neither a
        // reconnect nor a restore happens before then.
        if (!rtcpDataSource.isConnected.value) {
            AVLogger.logDebug(TAG, "CALL NOT CONNECTED ")
            return
        }
        AVLogger.logDebug(TAG, "handledReconnecting isReconnecting:$isReconnecting | currentCallState:${rtcpDataSource.currentCallState}")
        if (isReconnecting) {
            // Returning here stops previousCallState from being overwritten with RECONNECTING,
            // which would otherwise make recovery restore RECONNECTING.
            if (rtcpDataSource.currentCallState.isReconnecting()) {
                return
            }
            rtcpDataSource.previousCallState = rtcpDataSource.currentCallState
            callStateUseCase.invoke(CallState.RECONNECTING)
        } else {
            if (rtcpDataSource.currentCallState.isReconnecting()) {
                // The wait runs only when leaving RECONNECTING. If a new true arrives within two
                // seconds, collectLatest cancels this wait, so the restore never runs and the call
                // stays reconnecting.
                delay(2000)
            }
            // Restore the state that was active before reconnecting started
            rtcpDataSource.previousCallState?.let { previousCallState ->
                callStateUseCase.invoke(previousCallState)
                // Clearing it means a later false, with no reconnect in between, restores nothing.
                rtcpDataSource.previousCallState = null
            }
        }
    }

    operator fun invoke() {
        scope.launch {
            try {
                // A missing flow falls back to an empty flow. combine emits only after both flows
                // have emitted once, so in that case handledReconnecting is never called.
                val upStreamStateFlow =
                    rtcpRepository.isAudioUpStreamReconnecting().data ?: emptyFlow()
                val downStreamStateFlow =
                    rtcpRepository.isAudioDownStreamReconnecting().data ?: emptyFlow()
                launch {
                    upStreamStateFlow.combine(downStreamStateFlow) { upStreamState, downStreamState ->
                        val isVideoUpStreamReconnecting =
                            upStreamState == MediaConnectionState.RECONNECTING
                        val isVideoDownStreamReconnecting =
                            downStreamState == MediaConnectionState.RECONNECTING
                        AVLogger.logDebug(TAG, "upStreamState:$upStreamState | downStreamState:$downStreamState")
                        return@combine isVideoUpStreamReconnecting || isVideoDownStreamReconnecting
                    }.collectLatest(::handledReconnecting)
                }
            } catch (e: Throwable) {
                // Errors are only logged, and the call state is left as it was.
                AVLogger.logDebug(TAG, e.message.toString())
            }
        }
    }

}
