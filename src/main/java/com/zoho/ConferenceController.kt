package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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

    val api = ConferenceApi(
        baseUrl,
        userAgent,
        bundleId,
        appAccessKey,
        isVisitor,
        ServerTimeInMillisGetter(this),
        ClientAccessTokenReference(state)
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
}
