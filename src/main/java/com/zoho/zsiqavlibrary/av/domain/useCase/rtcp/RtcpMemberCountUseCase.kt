/*
 * Tracks the meeting's member count to mark the call connected when a second member joins and to
 * end it when the count drops back to one. invoke cancels any earlier collection and starts a new
 * one, and cancel stops it. Because the job lives in the companion object, every instance shares
 * one collection, and the last count of two is kept in RtcpDataSource.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isConnected
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

internal class RtcpMemberCountUseCase(
    private val callActionRepository: CallActionRepository,
    private val callStateUseCase: CallStateUseCase,
    private val rtcpRepository: RtcpRepository,
    private val rtcpDataSource: RtcpDataSource
) {

    fun cancel() {
        job?.cancel()
    }

    operator fun invoke() {
        job?.cancel()
        job = scope.launch {
            // runCatching logs exceptions thrown while fetching or collecting the count instead of
            // letting them reach the scope.
            runCatching {
                val result = rtcpRepository.getMeetingsMemberCount()
                if (result.isSuccess()) {
                    // distinctUntilChanged drops repeated counts, so emissions 2, 2, 1 call the
                    // handler only for 2 and then 1.
                    result.data?.distinctUntilChanged()?.collectLatest {
                        handleMemberCount(it)
                    }
                }
                if (!result.isSuccess()) {
                    val error = result.error as RTCPMeetingsClientResult.Error
                    AVLogger.logDebug(TAG, "getMeetingsMemberCount: $error")
                }
                result
            }.onFailure {
                AVLogger.logDebug(TAG, "getMeetingsMemberCount: $it")
            }
        }
    }

    /**
     * Null and any count other than 1 or 2 are ignored.
     */
    private fun handleMemberCount(memberCount: Int?) {
        memberCount?.let {
            when (it) {
                1 -> handleMemberCountEqualsOne()

                2 -> handleMemberCountEqualsTwo()
            }
        }
    }

    private fun handleMemberCountEqualsOne() {
        // Example: lastMemberCount is 2 and the state is connected, then a 1 arrives, so the call
        // is ended and the screen closed; a 1 before any 2 does nothing.
        if (rtcpDataSource.lastMemberCount == 2 && rtcpDataSource.currentCallState
                ?.isConnected() == true
        ) {
            callActionRepository.onCallEnd()
            callActionRepository.closeCallScreen()
        }
    }

    private fun handleMemberCountEqualsTwo() {
        rtcpDataSource.lastMemberCount = 2
        // While reconnecting, a count of 2 only records lastMemberCount and leaves the call state
        // unchanged.
        if (rtcpDataSource.currentCallState?.isReconnecting() != true) {
            callStateUseCase(CallState.CONNECTED)
        }
    }


    companion object {
        private var job: Job? = null

        private const val TAG = "RtcpMemberCountUseCase"

    }
}
