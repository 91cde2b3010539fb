/*
 * Runs the conference REST client against a local meetings server stub seeded with one user of one
 * conference and a one-time password. The first test validates that user, stores the returned
 * client token and the controller's configuration, then starts the conference twice; the second
 * start is refused with a decoded error body. The second test checks a wrong password and a start
 * with no stored token. Robolectric runs with a plain Application and Conscrypt off.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.meetings.MeetingsServerStub

/** The REST client against the meetings server stand-in: validation, a conference call, error bodies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConferenceApiTest {

    /**
     * A server per test instance, started at construction and stopped after each test, holding
     * user u1 of conf-1 with password 4711.
     */
    private val server = MeetingsServerStub().start().apply { addUser("u1", "Ann", "conf-1", "4711") }

    @After
    fun stop() = server.stop()

    /**
     * Each controller points at this instance's server; the last argument is the same access key
     * the validation call passes.
     */
    private fun controller() = ConferenceController(server.baseUrl, "App(Android 14;X1)", "com.selrino", false, "access-key")

    /**
     * Builds a start request for conf-1, runs it on the controller's scope and converts the result
     * so tests can read isSuccess, data and error; the session id defaults to s1 when no
     * validation came first.
     */
    private suspend fun ConferenceController.initiate(sessionId: String = "s1") = InitiateConferenceRequest(
        "startMeeting", api, "conf-1", "Weekly", "Ann", true, false, sessionId, JsonObject(emptyMap()), "", null, false, false, false, false
    ).invoke(scope).toClientResult()

    @Test
    fun validateThenStartTheConference() = runBlocking {
        val controller = controller()
        val session = controller.api.getClientTokenAfterValidation("u1", "conf-1", "4711", "access-key").toClientResult()
        assertTrue(session.isSuccess())
        val info = session.data!!
        assertEquals("conf-1", info.confId)
        assertEquals("Ann", info.user?.displayName)

        // The token is kept for the validated user, as the connect step does, and sent with each call.
        controller.state.configurations = RTCPMeetingsConfigurations("u1", "Ann", info.conferenceACL, null, null)
        ClientAccessToken.accessTokens["u1"] = info.clientAccessToken!!
        assertTrue(controller.initiate(info.sessionId!!).isSuccess())
        // The server records the validated user as the started conference's host.
        assertEquals("u1", server.conferences["conf-1"]?.hostId)

        // A second start is refused; the error body reaches the caller decoded.
        val again = controller.initiate(info.sessionId!!)
        assertFalse(again.isSuccess())
        // The duplicate start gives HTTP 409, with the server's error name and numeric code read
        // from the decoded body.
        assertEquals(409, again.error?.responseCode)
        assertEquals("CONFERENCE_EXISTS", again.error?.error)
        assertEquals(1101, again.error?.code)
    }

    @Test
    fun wrongPasswordAndMissingTokenAreFailures() = runBlocking {
        val controller = controller()
        // A wrong password gives 401, with the server's message carried through to the error.
        val refused = controller.api.getClientTokenAfterValidation("u1", "conf-1", "0000", "access-key").toClientResult()
        assertEquals(401, refused.error?.responseCode)
        assertEquals("The call key or the one-time password is wrong", refused.error?.message)

        val noToken = controller.initiate()
        // Without a stored token the start fails with code 1002, and the server holds no
        // conference.
        assertEquals(1002, noToken.error?.code)
        assertTrue(server.conferences.isEmpty())
    }
}
