/*
 * Turns the local microphone on or off for a conference and tells the server about it. update
 * first toggles the local audio track, then stores the member's audio flag through
 * UpdateMemberTransaction on the IO dispatcher. Only while the meeting state is CONNECTED does it
 * send an AUDIO status request and report INITIATED, COMPLETED or a failure to RtcpAnalytics. A
 * failed server response is logged and rethrown as RTCPMeetingsClientException.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.AVStatusMode
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AudioStatusUpdater(
    private val controller: ConferenceController,
    private val enableAudio: Boolean
) {

    suspend fun update() {
        val mediaCore = controller.mediaManager
        // Failures while toggling the track are caught and wrapped in a result that is discarded,
        // so the database and server steps still run.
        runCatching<Unit> {
            if (enableAudio) mediaCore.audioChannel?.enableLocalTrack()
            else mediaCore.audioChannel?.disableLocalTrack()
        }.toRTCPMeetingsClientResult()
        withContext(Dispatchers.IO) {
            // confId and the configured userId must be set; the !! throws NullPointerException
            // otherwise, before any server call.
            UpdateMemberTransaction(controller.repository,enableAudio, controller.state.confId!!,controller.state.configurations?.userId!!).invoke()
        }
        // When not connected, the stored flag is kept but no request or analytics report is made.
        if (controller.state.currentState.value != RTCPMeetingsState.CONNECTED) return

        RtcpAnalytics.reportMessage(controller.getServerTimeMillis(), if (enableAudio) SubCategory.ENABLE_AUDIO else  SubCategory.DISABLE_AUDIO, LogLevel.INITIATED)

        val response = withContext(Dispatchers.IO) {
            // The status value sent is !enableAudio, so enabling sends false; the timestamp is the
            // latest one RtcpAnalytics holds for the same subcategory.
            updateConnectionStatusRequest(
                "sendAVStatus",
                controller.api,
                controller.state.confId!!,
                AVStatusMode.AUDIO,
                !enableAudio,
                RtcpAnalytics.getLatestTimestamp(if (enableAudio) SubCategory.ENABLE_AUDIO else  SubCategory.DISABLE_AUDIO)
            )
        }
        val result = ResponseMapper.toClientResult(response)
        if (result.isSuccess()) {
            // A local track without a peer connection needs the full enable flow
            if (enableAudio && controller.mediaManager.audioChannel?.peerConnection == null && controller.mediaManager.audioChannel?.audioTrack != null) {
                // Here the COMPLETED report is skipped and controller.enableAudio runs with
                // ENABLE_AUDIO and false instead.
                controller.enableAudio(SubCategory.ENABLE_AUDIO, false)
                return
            }
            RtcpAnalytics.reportMessage(controller.getServerTimeMillis(), if (enableAudio) SubCategory.ENABLE_AUDIO else  SubCategory.DISABLE_AUDIO, LogLevel.COMPLETED)
        }
        if (!result.isSuccess()) {
            // The cast assumes a non-success result carries an Error; any other type throws
            // ClassCastException.
            val error = result.error as RTCPMeetingsClientResult.Error
            Log.e("RTCP_Meetings_Client", error.toString(), error.cause)
            RtcpAnalytics.reportFailure(controller.getServerTimeMillis(),  if (enableAudio) SubCategory.ENABLE_AUDIO else  SubCategory.DISABLE_AUDIO, error)

            throw RTCPMeetingsClientException(
                error.toString(), error.cause
            )
        }
    }
}
