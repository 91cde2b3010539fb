/*
 * Implements RtcpRepository by forwarding each call to the RTCPMeetingsClient singleton, fetched
 * through instance() on every call, and returns its RTCPMeetingsClientResult unchanged. Only
 * getMeetingLoadingState changes a result, by inverting the connection flow. Logger and
 * application context setup go to class-level setters instead of the instance. The class keeps no
 * state and enforces no call order, so sequencing such as initialising a session before starting
 * or joining is left to callers and the client.
 */
package com.zoho.zsiqavlibrary.av.data.repository

import android.content.Context

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RtcpRepositoryImpl : RtcpRepository {
    /**
     * Both flags are passed straight through, and their effect is decided entirely inside the
     * client.
     */
    override suspend fun createAudioInput(
        shouldInitAudioManager: Boolean,
        forceInitAudioManager: Boolean,
    ): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().createAudioInput(shouldInitAudioManager, forceInitAudioManager)

    override suspend fun getCurrentMember(): RTCPMeetingsClientResult<RTCPMeetingsMember> = RTCPMeetingsClient.instance().getCurrentMember()

    /**
     * The result wraps a Flow, so callers get updates only by collecting it after checking the
     * result.
     */
    override suspend fun getIsNetworkAvailableState(): RTCPMeetingsClientResult<Flow<Boolean>> = RTCPMeetingsClient.instance().getIsNetworkAvailableState()

    /**
     * The meeting is loading until its connection is established.
     */
    override suspend fun getMeetingLoadingState(): RTCPMeetingsClientResult<Flow<Boolean>> =
        RTCPMeetingsClient.instance().isMeetingConnectionEstablished().map { established -> established.map { !it } }

    /**
     * Emits EndScope values from the client rather than a plain boolean, so callers can tell how
     * the meeting ended.
     */
    override suspend fun getIsMeetingEndedState(): RTCPMeetingsClientResult<Flow<EndScope>> = RTCPMeetingsClient.instance().getIsMeetingEndedState()

    /**
     * The count is nullable and is forwarded as is, so collectors must handle null.
     */
    override suspend fun getMeetingsMemberCount(): RTCPMeetingsClientResult<Flow<Int?>> = RTCPMeetingsClient.instance().getMeetingsMemberCount()

    /**
     * Arguments go to the client in the same order they are declared here, and its String result
     * is returned untouched.
     */
    override suspend fun initMeetingSession(
        clientOtp: String,
        callKey: String,
        rtcpUserId: String,
        authorization: String,
        rtcpMeetingsRemoteConfigs: RTCPMeetingsRemoteConfigs,
    ): RTCPMeetingsClientResult<String> = RTCPMeetingsClient.instance().initMeetingSession(clientOtp, callKey, rtcpUserId, authorization, rtcpMeetingsRemoteConfigs)

    /**
     * A null assignPrimaryAdminId is passed through as null, not replaced with a default.
     */
    override suspend fun endMeeting(assignPrimaryAdminId: String?): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().endMeeting(assignPrimaryAdminId)

    override suspend fun startMeeting(
        meetingTitle: String,
        userDisplayName: String,
    ): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().startMeeting(meetingTitle, userDisplayName)

    override suspend fun updateAudioStatus(enableAudio: Boolean): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().updateAudioStatus(enableAudio)

    override suspend fun updateOutputAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().updateOutputAudioStatus(enable)

    override suspend fun closeMeetingSession(): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().closeMeetingSession()

    /**
     * The name suggests a boolean, but the full MediaConnectionState flow for the audio down
     * stream is returned, so callers decide which states count as reconnecting.
     */
    override suspend fun isAudioDownStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>> =
        RTCPMeetingsClient.instance().getMediaConnectionState(MediaConnectionType.AUDIO_DOWN_STREAM)

    /**
     * Same as the down-stream variant, but for AUDIO_UP_STREAM.
     */
    override suspend fun isAudioUpStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>> =
        RTCPMeetingsClient.instance().getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM)

    override suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState> = RTCPMeetingsClient.instance().getMeetingState()

    /**
     * The logger is set through a class-level setter on RTCPMeetingsClient, not on the object
     * returned by instance().
     */
    override suspend fun rtcpLogger(rtcpMeetingsClientLogger: RTCPMeetingsClientLogger) {
        RTCPMeetingsClient.setRTCPMeetingsClientLogger(rtcpMeetingsClientLogger)
    }

    /**
     * The context goes to AppEnvironmentManager, not to the meetings client instance.
     */
    override suspend fun setApplicationContext(context: Context) {
        AppEnvironmentManager.setApplicationContext(context)
    }

    override suspend fun joinMeeting(): RTCPMeetingsClientResult<Unit> = RTCPMeetingsClient.instance().joinMeeting()
}
