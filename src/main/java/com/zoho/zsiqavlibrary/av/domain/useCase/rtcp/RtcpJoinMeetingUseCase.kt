/*
 * Joins an RTCP meeting only if it is already active. invoke launches an IO coroutine that asks
 * the repository for the meeting state and, when it is ACTIVE, calls joinMeeting. A successful
 * join then starts the audio-stream reconnecting use case. Failed results and thrown errors at
 * either step are only logged, so the caller gets no signal of failure.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RtcpJoinMeetingUseCase(
    private val rtcpRepository: RtcpRepository,
    private val rtcpAudioStreamReconnectingUseCase: RtcpAudioStreamReconnectingUseCase
) {

    /**
     * Must run inside a coroutine, since the repository join suspends; the reconnecting use case
     * is invoked only when the join result succeeds.
     */
    private suspend fun joinMeeting() {
        try {
            val resultJoin = rtcpRepository.joinMeeting()
            if (resultJoin.isSuccess()) {
                val success = resultJoin.data
                rtcpAudioStreamReconnectingUseCase.invoke()
                AVLogger.logDebug(TAG, "joinMeeting: onSuccess $success")
            } else if (!resultJoin.isSuccess()) {
                val error = resultJoin.error
                AVLogger.logDebug(TAG, "joinMeeting: onFailure $error")
            }
        } catch (e: Throwable) {
            AVLogger.logDebug(TAG, "joinMeeting: onFailure $e")
        }
    }

    operator fun invoke() {
        scope.launch(Dispatchers.IO) {
            try {
                val result = rtcpRepository.getMeetingState()
                if (result.isSuccess()) {
                    val success = result.data
                    // Any state other than ACTIVE skips the join, and only the state is logged.
                    if (success == RTCPMeetingState.ACTIVE) {
                        joinMeeting()
                    }
                    AVLogger.logDebug(TAG, "isMeetingActive: onSuccess $success")
                } else if (!result.isSuccess()) {
                    val error = result.error
                    AVLogger.logDebug(TAG, "isMeetingActive: onFailure $error")
                }
            } catch (e: Throwable) {
                AVLogger.logDebug(TAG, "isMeetingActive: onFailure $e")
            }
        }
    }

    companion object {
        private const val TAG = "RtcpJoinMeetingUseCase"
    }
}
