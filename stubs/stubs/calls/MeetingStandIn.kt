package stubs.calls

import android.content.Context
import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * Stands in for the meetings service as the calls UI reaches it (its RtcpRepository): the meetings
 * server with its socket, and the WebRTC media with the microphone, none of which runs under
 * Robolectric. It keeps one meeting in memory: the session the credentials open, the meeting's
 * state and members, what the user's microphone and speaker send and play, the network and the
 * audio streams. The other party of the call is played by whoever holds it (a test, or the start):
 * [answer] joins them to the meeting, [hangUp] ends it from their side, [setNetwork] and
 * [setAudioStreams] change what the device sees.
 */
class MeetingStandIn : RtcpRepository {

    class Credentials(
        val clientOtp: String,
        val callKey: String,
        val userId: String,
        val authorization: String,
        val configs: RTCPMeetingsRemoteConfigs
    )

    var context: Context? = null
        private set
    var credentials: Credentials? = null
        private set
    var sessionId: String? = null
        private set
    var meetingTitle: String? = null
        private set
    var state = RTCPMeetingState.NOT_STARTED
        private set

    /** Whether the user's microphone sends, and whether their speaker plays the others. */
    var audioInputCreated = false
        private set
    var sendsAudio = true
        private set
    var playsAudio = true
        private set

    /** Whom the user handed the meeting to when they ended it (a transfer), if anyone. */
    var handedTo: String? = null
        private set

    private var me: RTCPMeetingsMember? = null
    private val other = RTCPMeetingsMember(rtcpUserId = "RT_other", name = "other party")
    val members = MutableStateFlow<List<RTCPMeetingsMember>>(emptyList())
    private val connected = MutableStateFlow(false)
    private val network = MutableStateFlow(true)
    private val ended = MutableStateFlow<EndScope?>(null)
    private val upStream = MutableStateFlow(MediaConnectionState.NONE)
    private val downStream = MutableStateFlow(MediaConnectionState.NONE)

    private fun <T> fail(message: String) = RTCPMeetingsClientResult.failure<T>(RTCPMeetingsClientResult.Error(message = message))

    override suspend fun setApplicationContext(context: Context) {
        this.context = context
    }

    override suspend fun rtcpLogger(rtcpMeetingsClientLogger: RTCPMeetingsClientLogger) {}

    /**
     * Opens a session for the credentials. A session that joins finds the caller's meeting
     * running with the caller in it; one that starts finds no meeting yet.
     */
    override suspend fun initMeetingSession(
        clientOtp: String,
        callKey: String,
        rtcpUserId: String,
        authorization: String,
        rtcpMeetingsRemoteConfigs: RTCPMeetingsRemoteConfigs
    ): RTCPMeetingsClientResult<String> {
        if (callKey.isEmpty() || rtcpUserId.isEmpty()) return fail("no call key or user")
        credentials = Credentials(clientOtp, callKey, rtcpUserId, authorization, rtcpMeetingsRemoteConfigs)
        me = RTCPMeetingsMember(rtcpUserId = rtcpUserId)
        ended.value = null
        handedTo = null
        connected.value = false
        if (rtcpMeetingsRemoteConfigs.meetingAction == RTCPMeetingsRemoteConfigs.Action.JOIN) {
            state = RTCPMeetingState.ACTIVE
            members.value = listOf(other)
        } else {
            state = RTCPMeetingState.NOT_STARTED
            members.value = emptyList()
        }
        return RTCPMeetingsClientResult.success(UUID.randomUUID().toString().also { sessionId = it })
    }

    override suspend fun startMeeting(meetingTitle: String, userDisplayName: String): RTCPMeetingsClientResult<Unit> {
        val me = me ?: return fail("no session")
        if (sessionId == null || state != RTCPMeetingState.NOT_STARTED) return fail("meeting cannot start")
        this.me = me.copy(name = userDisplayName)
        this.meetingTitle = meetingTitle
        state = RTCPMeetingState.ACTIVE
        members.value = listOf(this.me!!)
        upStream.value = MediaConnectionState.CONNECTED
        connected.value = true
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun joinMeeting(): RTCPMeetingsClientResult<Unit> {
        val me = me ?: return fail("no session")
        if (state != RTCPMeetingState.ACTIVE) return fail("no meeting to join")
        members.value = members.value + me
        upStream.value = MediaConnectionState.CONNECTED
        downStream.value = MediaConnectionState.CONNECTED
        connected.value = true
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun getMeetingsMemberCount(): RTCPMeetingsClientResult<Flow<Int?>> =
        RTCPMeetingsClientResult.success(members.map { it.size })

    override suspend fun getCurrentMember(): RTCPMeetingsClientResult<RTCPMeetingsMember> =
        me?.let { RTCPMeetingsClientResult.success(it) } ?: fail("no session")

    override suspend fun getIsNetworkAvailableState(): RTCPMeetingsClientResult<Flow<Boolean>> =
        RTCPMeetingsClientResult.success(network)

    override suspend fun getIsMeetingEndedState(): RTCPMeetingsClientResult<Flow<EndScope>> =
        RTCPMeetingsClientResult.success(ended.filterNotNull())

    /**
     * Ends the meeting for everyone; with assignPrimaryAdminId the meeting goes on with that member
     * instead, as a transfer does.
     */
    override suspend fun endMeeting(assignPrimaryAdminId: String?): RTCPMeetingsClientResult<Unit> {
        if (sessionId == null) return fail("no session")
        handedTo = assignPrimaryAdminId
        state = RTCPMeetingState.ENDED
        members.value = emptyList()
        connected.value = false
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun closeMeetingSession(): RTCPMeetingsClientResult<Unit> {
        if (sessionId == null) return fail("no session")
        sessionId = null
        audioInputCreated = false
        return RTCPMeetingsClientResult.success()
    }

    /** Loading until the user's media connects to the meeting. */
    override suspend fun getMeetingLoadingState(): RTCPMeetingsClientResult<Flow<Boolean>> =
        RTCPMeetingsClientResult.success(connected.map { !it })

    override suspend fun createAudioInput(shouldInitAudioManager: Boolean, forceInitAudioManager: Boolean): RTCPMeetingsClientResult<Unit> {
        if (sessionId == null) return fail("no session")
        audioInputCreated = true
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun updateAudioStatus(enableAudio: Boolean): RTCPMeetingsClientResult<Unit> {
        if (!audioInputCreated) return fail("no audio input")
        sendsAudio = enableAudio
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun updateOutputAudioStatus(enable: Boolean): RTCPMeetingsClientResult<Unit> {
        playsAudio = enable
        return RTCPMeetingsClientResult.success()
    }

    override suspend fun getMeetingState(): RTCPMeetingsClientResult<RTCPMeetingState> = RTCPMeetingsClientResult.success(state)

    override suspend fun isAudioUpStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>> =
        RTCPMeetingsClientResult.success(upStream)

    override suspend fun isAudioDownStreamReconnecting(): RTCPMeetingsClientResult<Flow<MediaConnectionState>> =
        RTCPMeetingsClientResult.success(downStream)

    /** The other party joins the user's meeting. */
    fun answer() {
        check(state == RTCPMeetingState.ACTIVE) { "no meeting to answer" }
        members.value = members.value + other
        downStream.value = MediaConnectionState.CONNECTED
    }

    /** The other party ends the meeting. */
    fun hangUp() {
        state = RTCPMeetingState.ENDED
        members.value = members.value - other
        ended.value = EndScope.ENDED_FOR_ALL
    }

    fun setNetwork(available: Boolean) {
        network.value = available
    }

    fun setAudioStreams(state: MediaConnectionState) {
        upStream.value = state
        downStream.value = state
    }
}
