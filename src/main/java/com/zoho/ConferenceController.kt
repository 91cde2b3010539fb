package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The session core of one meeting session: its state, the REST client on the given base URL, the
 * WMS session and the scope the session's work runs in. ConnectMeetingProducer builds it once the
 * base URL has passed its check.
 */
internal class ConferenceController(
    val baseUrl: String,
    val userAgent: String,
    val bundleId: String,
    val isCrossOriginEnabled: Boolean,
    val appAccessKey: String?,
    val isVisitor: Boolean = false
) {
    val state = MeetingSessionState()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val api = MeetingsService(
        ConferenceApi(
            baseUrl,
            userAgent,
            bundleId,
            appAccessKey,
            isVisitor,
            ServerTimeInMillisGetter(this),
            ClientAccessTokenReference(state)
        )
    )

    /** The local meetings database: members and requests of this session's conferences. */
    val database: MeetingsDatabase by lazy {
        SqlQueriesFactory.create(
            MeetingsDatabaseDriverFactory.createDriver(),
            EnumColumnAdapters(ViewTypeColumnAdapter(), MemberTypeColumnAdapter(), MemberRoleColumnAdapter()),
            RequestTypeAdapterHolder(RequestTypeColumnAdapter()),
            RequestTypeAdapters(RequestTypeAdapter())
        )
    }

    /** The WMS long-poll session, set once the user is validated. */
    var session: ConferenceState? = null

    /** The host app's own WMS connection, when it supplies one instead of the internal poller. */
    var wmsConfiguration: RTCPWMSConfiguration? = null

    /** The server's clock as far as the validate reply told it; the local clock before that. */
    fun getServerTimeMillis(): Long = state.configurations?.serverTimeInMillis ?: getTimeMillis()

    @get:JvmName("serverTimeMillis")
    val serverTimeMillis: Long get() = getServerTimeMillis()

    /** The session's media: its upstream, downstream and data-channel connections. */
    val mediaManager = CallState2(scope, ServerTimeProvider(this))

    /** Collects the connections' statistics when the validate reply asks for them. */
    var mediaHandle: ConnectionStateHandler? = null

    fun meetingLayout(): MeetingLayout = state.meetingLayout.value

    fun isConferenceVideoRestricted(): Boolean = state.configurations?.conferenceVideoRestricted == true

    fun isSilentMember(): Boolean = state.configurations?.isSilentMember == true

    /** Connects the WMS session: the host's own connection or the internal poller. */
    suspend fun connect(): RTCPMeetingsClientResult<Unit> = WmsConnectAction(this).connect()

    /**
     * Drops what an earlier session of this controller left: its media connections, its WMS
     * poller and its jobs.
     */
    fun runCleanupSteps() {
        mediaManager.releaseAll()
        mediaHandle?.flushAll()
        session?.pollingJob?.cancel()
        state.streamSubscriptions.values.forEach { (it as? Job)?.cancel() }
        state.streamSubscriptions.clear()
    }

    /**
     * Starts a fresh job slot under key, cancelling the job an earlier call left there; the
     * caller puts the new job into state.streamSubscriptions[key].
     */
    fun replaceJob(key: String) {
        (state.streamSubscriptions.remove(key) as? Job)?.cancel()
    }

    /** Closes the session: media, WMS poller, jobs and the database's driver stay behind no more. */
    fun close() {
        runCleanupSteps()
        scope.cancel()
    }
}
