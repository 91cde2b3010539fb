/*
 * Ends an RTCP call by launching one shared coroutine that runs two child tasks at the same time:
 * an optional call-end API request and the meeting teardown. The teardown clears the session and
 * status-bar state, then ends the meeting through the repository. If ending the meeting succeeds,
 * it also closes the meeting session. The companion job makes sure only one end flow is active at
 * a time.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.useCase.MakeCallEndApiUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RtcpEndCallUseCase(
    private val rtcpDataSource: RtcpDataSource,
    private val rtcpRepository: RtcpRepository,
    private val makeCallEndApiUseCase: MakeCallEndApiUseCase
) {

    companion object {

        private const val TAG = "RtcpEndCallUseCase"
        /**
         * Set to true when an end flow starts and back to false once endMeeting returns, whether
         * it succeeded or failed.
         */
        var isRtcpMeetingNotEnded = false

        // Shared across instances so that only one end-call flow runs at a time
        private var job: Job? = null

    }

    /**
     * Resets the session and all status-bar state. It is called before endMeeting and again after
     * the result, so the UI is cleared either way.
     */
    private suspend fun clearData(){
        SessionData.instance().setCallEnd()
        rtcpDataSource.statusBarLabelState = CallState.NONE
        rtcpDataSource.callStatusBarState.emit(CallState.NONE)
        rtcpDataSource.callStatusBarTimer.emit("")
        rtcpDataSource.isRtcpInitialised = false

    }
    operator fun invoke(
        invokeCallEndApi: Boolean = true,
        isAutoReject: Boolean = false,
        transferMessageData: TransferMessageData? = null,
        e: Throwable? = null
    ){
        // A new flow starts only when no job exists or the last one has finished. A call made
        // while a flow is running is dropped, along with its arguments, including any transfer
        // data.
        if (job?.isActive == false || job == null){
            AVLogger.logInfo(TAG, "endCall: ${rtcpDataSource.currentCallState}", true)
            job = scope.launch {
                try {
                    AVLogger.logDebug(TAG, "endCall: callEndState - ${rtcpDataSource.currentCallState}")
                    isRtcpMeetingNotEnded = true
                    // Runs as a separate child, so the API call never delays the meeting teardown.
                    // The parent job stays active until both children finish.
                    launch { if(invokeCallEndApi) makeCallEndApiUseCase(isAutoReject, e) }
                    launch {
                        // Both conditions are needed. For example, a message "x" with a null
                        // transferTo leaves dismissUIMessage unchanged.
                        if((transferMessageData?.message?.isNotEmpty() == true && transferMessageData.transferTo != null) ){
                            rtcpDataSource.dismissUIMessage = transferMessageData.message
                        }
                        clearData()
                        // A null transferTo means no primary admin is assigned.
                        val result = rtcpRepository.endMeeting(assignPrimaryAdminId = transferMessageData?.transferTo)
                        if (result.isSuccess()) {
                            isRtcpMeetingNotEnded = false
                            clearData()
                            AVLogger.logDebug(TAG, "endMeeting: onSuccess")
                            // The session is closed only after a successful endMeeting. A failure
                            // here is only logged.
                            val closeResult = rtcpRepository.closeMeetingSession()
                            if (closeResult.isSuccess()) {
                                AVLogger.logDebug(TAG, "closeMeetingSession: onSuccess")
                            }
                            if (!closeResult.isSuccess()) {
                                val error = closeResult.error as RTCPMeetingsClientResult.Error
                                AVLogger.logDebug(TAG, "closeMeetingSession: onFailure $error")
                            }
                        }
                        // The failure path resets the flag and clears data just like the success
                        // path does.
                        if (!result.isSuccess()) {
                            val error = result.error as RTCPMeetingsClientResult.Error
                            isRtcpMeetingNotEnded = false
                            clearData()
                            AVLogger.logDebug(TAG, "endMeeting: onFailure $error")
                        }
                    }

                } catch (e: Throwable) {
                    AVLogger.logDebug(TAG, "endCall: callEndState - $e")
                }
            }
        }
    }
}
