package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.meetings.MeetingsServerStub

/** WMS long-polling: register, poll wmsevent, acknowledge, dispatch each message on its opr. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
// The JDK's TLS, which takes the stand-in's certificate from javax.net.ssl.trustStore.
@ConscryptMode(ConscryptMode.Mode.OFF)
class WmsPollingTest {

    private val server = MeetingsServerStub().start().apply {
        addUser("u1", "Host", "conf-1", "1111")
        addUser("u2", "Guest", "conf-1", "2222")
    }

    private val controllers = ArrayList<ConferenceController>()
    /** Each user's WMS session, as the validation gave it. */
    private val sessionIds = HashMap<String, String>()

    @After
    fun stop() {
        // Their WMS poll loops and jobs stop with them, also when a test failed.
        controllers.forEach { it.close() }
        server.stop()
    }

    /** Validates the user and keeps token, user and WMS host as the connect step does. */
    private suspend fun connect(userId: String, otp: String): ConferenceController {
        val controller = ConferenceController(server.baseUrl, "App(Android 14;X1)", "com.selrino", false, "access-key").also { controllers.add(it) }
        val info = controller.api.getClientTokenAfterValidation(userId, "conf-1", otp, "access-key").toClientResult().data!!
        controller.state.configurations = RTCPMeetingsConfigurations(userId, info.user?.displayName, info.conferenceACL, null, null)
        ClientAccessToken.accessTokens[userId] = info.clientAccessToken!!
        sessionIds[userId] = info.sessionId!!
        controller.state.clientId = info.wmsSubDomain
        controller.state.streamId = info.wmsDomain
        controller.state.confId = info.confId
        return controller
    }

    @Test
    fun memberEventsReachTheLocalDatabase() = runBlocking {
        AppEnvironmentManager.setApplicationContext(RuntimeEnvironment.getApplication())

        val host = connect("u1", "1111")
        InitiateConferenceRequest(
            "startMeeting", host.api, "conf-1", "Weekly", "Host", true, false, sessionIds.getValue("u1"), JsonObject(emptyMap()), "", null, false, false, false, false
        ).invoke(host.scope)
        host.session = ConferenceState("u1", CallbackAdapter(host), host.state.fetchUserToken(), false) { true }
        val members = MeetingMembersCountQuery(host.database.meetingsMemberQueries, "conf-1") { it.getLong(0)!! }
            .asFlow().mapToOne(Dispatchers.IO)

        val guest = connect("u2", "2222")
        guest.api.joinMeeting("conf-1", "Guest", true, false, sessionIds.getValue("u2"), false, JsonObject(emptyMap()), "", null, false, false)
        // The host, listed when the conference starts, and the guest.
        withTimeout(15_000) { members.first { it == 2L } }

        // A message this client has no handler for changes nothing and is still acknowledged.
        server.push("u1", buildJsonObject { put("opr", "raise_hand"); put("userId", "u2") })
        LeaveConferenceRequest("leaveMeeting", guest.api, "conf-1", null, sessionIds.getValue("u2"), null)()
        withTimeout(15_000) { members.first { it == 1L } }
        withTimeout(15_000) { while (server.unacknowledged("u1").isNotEmpty()) delay(100) }
        assertTrue(server.requests.count { it == "GET /wmsevent" } >= 2)
        assertEquals(1, server.requests.count { it == "GET /register" })
        host.session!!.pollingJob!!.cancel()
    }

    @Test
    fun pollingRetriesWhileTheServerIsDown() = runBlocking {
        AppEnvironmentManager.setApplicationContext(RuntimeEnvironment.getApplication())
        val host = connect("u1", "1111")
        InitiateConferenceRequest(
            "startMeeting", host.api, "conf-1", "Weekly", "Host", true, false, sessionIds.getValue("u1"), JsonObject(emptyMap()), "", null, false, false, false, false
        ).invoke(host.scope)
        val session = ConferenceState("u1", CallbackAdapter(host), host.state.fetchUserToken(), false) { true }.also { host.session = it }
        withTimeout(15_000) { while (server.requests.none { it == "GET /wmsevent" }) delay(50) }

        server.wmsUnavailable = true
        withTimeout(15_000) { while (session.retryCount == 0) delay(10) }
        // A request to join made while the WMS server is down arrives once polling gets through.
        val guest = connect("u2", "2222")
        guest.api.requestToJoinMeeting("conf-1", "Guest", sessionIds.getValue("u2"))
        server.wmsUnavailable = false

        val waiting = WaitingRequestUserIdsQuery(host.database.waitingRequestQueries, "conf-1") { it.getString(0)!! }
            .asFlow().mapToList(Dispatchers.IO)
        assertEquals(listOf("u2"), withTimeout(15_000) { waiting.first { it.isNotEmpty() } })
        // The poll that got through resets the failure count once it has scheduled the next.
        withTimeout(15_000) { while (session.retryCount != 0) delay(10) }
        session.pollingJob!!.cancel()
    }
}
