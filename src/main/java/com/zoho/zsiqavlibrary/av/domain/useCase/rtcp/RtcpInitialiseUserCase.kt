/*
 * Starts an RTCP meeting session for a call, with at most one start in progress at a time. invoke
 * stops the call timer and launches a main-thread coroutine that stores the media id on the
 * session user. It then builds remote configs from the call data and calls the repository's
 * initMeetingSession. On success it records the recording and incoming flags on the shared data
 * source and resets the status bar label and timer text. It then invokes the meeting-ended,
 * network, member-count and audio-input use cases in that order; on failure it only marks RTCP as
 * not initialised.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import android.content.Context

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVRtcpData
import com.zoho.zsiqavlibrary.av.domain.CallTimer
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.main.state.CallState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RtcpInitialiseUserCase(
    private val context: Context,
    private val rtcpMeetingEndedStateUseCase: RtcpMeetingEndedStateUseCase,
    private val rtcpNetworkStateUseCse: RtcpNetworkStateUseCse,
    private val rtcpMemberCountUseCase: RtcpMemberCountUseCase,
    private val rtcpCreateAudioInputUseCase: RtcpCreateAudioInputUseCase,
    private val callStateUseCase: CallStateUseCase,
    private val rtcpRepository: RtcpRepository,
    private val rtcpDataSource: RtcpDataSource
) {

    /**
     * Holds the coroutine for the current start; invoke launches a new one only when this is null
     * or no longer active, so calls made while a start is running are ignored.
     */
    private var initialiseRtcpJob: Job? = null

    /**
     * For a null or empty type the flag keeps its previous value; otherwise any value except
     * "do_not_record" in any case enables recording, so "DO_NOT_RECORD" gives false and "always"
     * gives true.
     */
    private fun checkAudioRecordingEnabled(recordingType : String?){
        if(!recordingType.isNullOrEmpty()){
           rtcpDataSource.isAudioRecordingEnabled = !recordingType.equals("do_not_record", ignoreCase = true)
        }
    }
    operator fun invoke(data : ZSIQAVRtcpData) {
        AVLogger.logInfo(TAG, "inti ${data.userId} | ${initialiseRtcpJob?.isActive}", true)
        CallTimer.timerValue().destroyTimer()
        // Guards against overlapping starts: an active job means a session setup is already
        // running.
        if (initialiseRtcpJob == null || initialiseRtcpJob?.isActive == false) {
            initialiseRtcpJob = scope.launch(Dispatchers.Main) {
                // If the session has no user data, the media id is not stored anywhere.
                val userDetails = SessionData.instance().userData
                userDetails?.mediaId = data.mediaId
                rtcpRepository.setApplicationContext(context = context)
                // A missing app or package name is sent as an empty string. Incoming calls join
                // the meeting and outgoing calls start it. The library hands the client no WMS
                // configuration, so the client polls the meetings server's WMS itself.
                val remoteConfigs = RTCPMeetingsRemoteConfigs(
                    baseUrl = data.baseUrl ?: "",
                    appName = data.appName ?: "",
                    appAccessKey = null,
                    bundleId = data.packageName ?: "",
                    meetingAction = if (data.isIncoming) RTCPMeetingsRemoteConfigs.Action.JOIN else RTCPMeetingsRemoteConfigs.Action.START,
                    usePolling = true
                )
                // Null credentials or ids are passed as empty strings rather than stopping the
                // start.
                val result = rtcpRepository.initMeetingSession(
                    clientOtp = data.clientOtp ?: "",
                    callKey = data.callKey ?: "",
                    rtcpUserId = data.userId ?: "",
                    authorization = data.authToken ?: "",
                    rtcpMeetingsRemoteConfigs = remoteConfigs
                )
                if (result.isSuccess()) {
                    val success = result.data
                    // Cancelling the job here makes its isActive false, so a later invoke can
                    // launch a fresh start.
                    initialiseRtcpJob?.cancel()
                    checkAudioRecordingEnabled(data.recordingType)
                    rtcpDataSource.isRtcpInitialised = true
                    // When no call state is recorded yet, the status bar label falls back to NONE.
                    rtcpDataSource.statusBarLabelState = rtcpDataSource.currentCallState?:CallState.NONE
                    // An empty string clears the timer text shown in the status bar.
                    rtcpDataSource.callStatusBarTimer.emit("")
                    rtcpDataSource.isInComingCall = data.isIncoming
                    // These follow-up use cases run only after isRtcpInitialised and the other
                    // flags above are set.
                    rtcpMeetingEndedStateUseCase.invoke()
                    rtcpNetworkStateUseCse.invoke()
                    rtcpMemberCountUseCase.invoke()
                    rtcpCreateAudioInputUseCase.invoke()
                    AVLogger.logDebug(TAG, "onSuccess: $success")
                } else if (!result.isSuccess()) {
                    val error = result.error
                    initialiseRtcpJob?.cancel()
                    rtcpDataSource.isRtcpInitialised = false
                    AVLogger.logDebug(TAG, "onFailure: $error")
                }
            }
        }
    }

    /**
     * Stops a start in progress; isRtcpInitialised and the other data source flags keep whatever
     * values they already had.
     */
    fun cancel() {
        initialiseRtcpJob?.cancel()
    }

    companion object {
        private const val TAG = "RtcpInitialiseUserCase"
    }
}
