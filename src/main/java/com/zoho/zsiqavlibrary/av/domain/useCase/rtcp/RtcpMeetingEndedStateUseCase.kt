/*
 * Watches the RTCP meeting-ended stream and, when a non-null end scope arrives, ends the call and
 * closes the call screen. It launches one coroutine on the shared scope, asks RtcpRepository for
 * the stream, and reads and writes the call state and pending dismiss message held in
 * RtcpDataSource. Closing is skipped when the stored call state is failed, busy or no response, or
 * is null.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.isBuys
import com.zoho.zsiqavlibrary.ui.main.state.isCallFailed
import com.zoho.zsiqavlibrary.ui.main.state.isNoResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class RtcpMeetingEndedStateUseCase(
    private val callActionRepository: CallActionRepository,
    private val rtcpEndCallUseCase: RtcpEndCallUseCase,
    private val rtcpRepository: RtcpRepository,
    private val rtcpDataSource: RtcpDataSource
) {

    /**
     * Collects the meeting end state (end scope) from the RTCP layer.
     * When the end scope is non-null, the call is ended and the call screen is closed,
     * unless the current call state is failed, busy or no response.
     */
    operator fun invoke() {
        scope.launch {
            val result = rtcpRepository.getIsMeetingEndedState()
            if (result.isSuccess()) {
                // collectLatest cancels the handler still running for an older value, including a
                // pending 3000 ms wait, as soon as a newer end scope is emitted.
                result.data?.collectLatest {
                    val currentCallState = rtcpDataSource.currentCallState
                    AVLogger.logDebug(
                        TAG, "getIsMeetingEndedState: ${it} - ${currentCallState}"
                    )
                    // Null emissions are only logged; they neither end the call nor close the
                    // screen.
                    it?.let {
                        rtcpEndCallUseCase()
                        // State is read again after the end-call use case runs, so the check sees
                        // whatever state that call leaves behind.
                        rtcpDataSource.currentCallState?.let {
                            if (it.isCallFailed().not() &&
                                it.isBuys().not() &&
                                it.isNoResponse().not()
                            ) {
                                // Wait before clearing a pending dismiss message and closing the screen.
                                if (rtcpDataSource.dismissUIMessage.isNotEmpty()){
                                    // A non-empty dismiss message keeps the screen open 3000 ms
                                    // longer before it is cleared; with an empty message the
                                    // screen closes at once.
                                    delay(3000)
                                    rtcpDataSource.dismissUIMessage = ""
                                }
                                callActionRepository.closeCallScreen()
                            }
                        }
                    }
                }
            }
            if (!result.isSuccess()) {
                val error = result.error as RTCPMeetingsClientResult.Error
                AVLogger.logDebug(TAG, "getIsMeetingEndedState: onFailure $error")
            }
        }
    }

    companion object {
        private const val TAG = "EndedStateUseCase"
    }
}
