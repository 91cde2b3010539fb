/*
 * Joins a conference. It first logs timing and analytics, including whether audio and video are
 * open. It then connects to WMS on the IO dispatcher. Only if that connection succeeds does it
 * reset the audio and video retry-offer entries, check waiting-room admission and send the join
 * request with the offer SDP. The WMS outcome and the join outcome are merged into one result and
 * converted to the public type. On failure the retry jobs are cancelled and the error is reported.
 * On success the join timer is closed and the WMS callback timer is opened.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResultInternal
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class JoinMeetingAction(
    private val session: ConferenceController,
    private val offerSdp: String,
    private val forceJoin: Boolean
) {
    suspend fun run(): RTCPMeetingsClientResult<Unit> {
        // This start punch is closed only on the success path below; a failed join leaves it
        // without an end punch.
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.JOIN_API,
            TimeLogSubCategory.SUB_CATEGORY_START,
            getTimeMillis()
        )
        session.let { currentSession ->
            val mediaManager = currentSession.mediaManager
            // The audio state is reported as unmuted when an audio session is open and as muted
            // otherwise. The video report below follows the same rule.
            val joinState = if (mediaManager.isAudioSessionOpen()) {
                AudioInputUnmuteInfo("AUDIO_INPUT_UNMUTE")
            } else {
                AudioInputMuteInfo("AUDIO_INPUT_MUTE")
            }
            RtcpAnalytics.reportMessage(currentSession.getServerTimeMillis(), SubCategory.JOIN_MEETING, LogLevel.INTERMEDIATE, joinState)
            currentSession.let { sessionInternal ->
                RtcpAnalytics.reportMessage(
                    sessionInternal.getServerTimeMillis(),
                    SubCategory.JOIN_MEETING,
                    LogLevel.INTERMEDIATE,
                    if (sessionInternal.mediaManager.isVideoSessionOpen()) {
                        VideoInputUnmute("VIDEO_INPUT_UNMUTE")
                    } else {
                        VideoInputMuteEvent("VIDEO_INPUT_MUTE")
                    }
                )
                currentSession.let {
                    RtcpAnalytics.reportMessage(it.getServerTimeMillis(), SubCategory.JOIN_MEETING, LogLevel.INITIATED)
                }
                // A failed connection skips the whole block below, so no join request is sent and
                // nothing is set to CONNECTING.
                val wmsConnect = withContext(Dispatchers.IO) {
                    WmsConnectAction(currentSession).connect()
                }
                // Keeps the WMS outcome with a Unit payload. This is what gets returned unchanged
                // when the connection did not succeed.
                var result = wmsConnect.copy<RTCPMeetingsClientResult<Unit>>(RTCPMeetingsClientResult.success(Unit))
                if (wmsConnect.isSuccess()) {
                    // Replaces whatever is held under the audio and video retry-offer keys. A
                    // failed join cancels the Jobs under these same keys.
                    currentSession.let { internalSession ->
                        internalSession.replaceJob(
                            internalSession.state.retryOfferAudioKey
                        )
                        internalSession.replaceJob(
                            internalSession.state.retryOfferVideoKey
                        )
                        // Read before the join request so JoinMeetingApiCall is given the latest
                        // JOIN_MEETING analytics timestamp.
                        val analyticsStartDateTime = RtcpAnalytics.getLatestTimestamp(
                            subCategory = SubCategory.JOIN_MEETING
                        )
                        // With no configurations the check is false, so the join request is still
                        // sent.
                        val configuration = internalSession.state.configurations
                        // A waiting-room join is refused unless it was approved, may skip the room or was let in
                        val waitingRoomCheck = configuration?.let { config ->
                            if (config.conferenceWaitingRoomEnabled && !config.isJoinActionApproved && !config.userSkipWaitingRoom) {
                                currentSession.state.let { state ->
                                    state.waitingRoomStatus.value != WaitingRoomStatus.ALLOWED
                                }
                            } else false
                        } ?: false
                        // For example, with the waiting room enabled, the join not approved, no
                        // skip allowed and a status of anything but ALLOWED, the join fails
                        // locally. No call is made and the state is not changed.
                        val authorizationResult: RTCPMeetingsClientResult<Unit> = if (waitingRoomCheck) {
                            MeetingsClientFailures.failure("un authorized join request")
                        } else {
                            // CONNECTING is set only on the path that actually calls the join API.
                            internalSession.state.setState(RTCPMeetingsState.CONNECTING)
                            withContext(Dispatchers.IO) {
                                JoinMeetingApiCall(currentSession, offerSdp, analyticsStartDateTime, forceJoin)()
                            }
                        }
                        // Combines the successful WMS outcome with the join or refusal result.
                        result = wmsConnect.copy(authorizationResult)
                    }
                }
                // Both success checks below use this converted result, so they see the same
                // outcome.
                val publicResult = result.toRTCPMeetingsClientResultInternal()
                // Only values stored as a Job under the retry keys are cancelled; anything else
                // under those keys is left alone.
                if (!publicResult.isSuccess()) {
                    val error = publicResult.error
                    (session.state.streamSubscriptions[session.state.retryOfferAudioKey] as? Job)?.cancel()
                    (session.state.streamSubscriptions[session.state.retryOfferVideoKey] as? Job)?.cancel()
                    RtcpAnalytics.reportFailure(session.getServerTimeMillis(), SubCategory.JOIN_MEETING, error)
                }
                if (publicResult.isSuccess()) {
                    punch(
                        TimeLogCategory.INITIATE,
                        TimeLogStep.JOIN_API,
                        TimeLogSubCategory.SUB_CATEGORY_END,
                        getTimeMillis()
                    )
                    // Starts timing the WMS callback step, labelled HANDLE_OFFER_SDP, as soon as
                    // the join call has succeeded.
                    punch(
                        TimeLogCategory.INITIATE,
                        TimeLogStep.WMS_CALLBACK,
                        TimeLogSubCategory.SUB_CATEGORY_START,
                        getTimeMillis(),
                        "HANDLE_OFFER_SDP"
                    )
                }
                return publicResult
            }
        }
    }
}
