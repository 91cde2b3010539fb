/*
 * Declares the suspend contract for driving a meeting through the RTCP meetings client, covering
 * context and logger setup, session initialisation, starting or joining, audio control and
 * teardown. Every meeting call returns an RTCPMeetingsClientResult, so callers must unwrap success
 * or failure. Observable state is exposed as Flows wrapped in that result, covering member count,
 * network availability, loading, end scope and upstream or downstream audio reconnection.
 */
package com.zoho.zsiqavlibrary.av.domain.repository

import android.content.Context
import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.flow.Flow

interface RtcpRepository {

    suspend fun setApplicationContext(context: Context)
    suspend fun rtcpLogger(rtcpMeetingsClientLogger: RTCPMeetingsClientLogger)

    suspend fun initMeetingSession(
        clientOtp: String,
        callKey: String,
        rtcpUserId: String,
        authorization: String,
        rtcpMeetingsRemoteConfigs: RTCPMeetingsRemoteConfigs
    ): RTCPMeetingsClientResult<String>

    suspend fun startMeeting(meetingTitle : String, userDisplayName : String) : RTCPMeetingsClientResult<Unit>

    suspend fun joinMeeting(): RTCPMeetingsClientResult<Unit>

    /**
     * The emitted count is nullable, so collectors must handle a missing value.
     */
    suspend fun getMeetingsMemberCount(): RTCPMeetingsClientResult<Flow<Int?>>

    suspend fun getCurrentMember(): RTCPMeetingsClientResult<RTCPMeetingsMember>

    suspend fun getIsNetworkAvailableState() : RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Emits an EndScope value rather than a plain flag, so collectors can tell how the meeting
     * ended.
     */
    suspend fun getIsMeetingEndedState() : RTCPMeetingsClientResult<Flow<EndScope>>

    /**
     * Null is the default, meaning no id is supplied for primary admin assignment.
     */
    suspend fun endMeeting(assignPrimaryAdminId: String? = null): RTCPMeetingsClientResult<Unit>

    suspend fun closeMeetingSession(): RTCPMeetingsClientResult<Unit>

    suspend fun getMeetingLoadingState(): RTCPMeetingsClientResult<Flow<Boolean>>

    /**
     * Two flags control whether the audio manager is set up and whether that setup is forced.
     */
    suspend fun createAudioInput(shouldInitAudioManager: Boolean, forceInitAudioManager: Boolean): RTCPMeetingsClientResult<Unit>

    suspend fun updateAudioStatus(enableAudio: Boolean): RTCPMeetingsClientResult<Unit>

    suspend fun updateOutputAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit>

    suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState>

    suspend fun isAudioUpStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>>

    suspend fun isAudioDownStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>>
}
