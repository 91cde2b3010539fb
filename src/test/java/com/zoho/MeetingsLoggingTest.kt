/*
 * Checks two logging paths against a local meetings server stub. The first test installs a host
 * logger and enables the time logger, then punches start and end marks around one REST validation
 * call. It waits for the single report and checks its lines, and checks that the failed call's
 * error reached logE. The second test runs two meeting sessions in turn on an IO coroutine while
 * the main thread drives Robolectric's main looper. It checks that the first session's log reaches
 * the server's client logs only after the next session starts.
 */
package com.zoho

import android.Manifest
import android.os.Looper
import com.selrino.Installer
import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.logging.disposeRTCPTimeLogger
import com.zoho.rtcplatform.logging.enableRTCPTimeLogger
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn
import java.time.Duration
import java.util.Collections

/**
 * The host app's logger gets the client's REST logs; the time logger reports a timed flow; the
 * session's client log reaches the server's clientlogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
@ConscryptMode(ConscryptMode.Mode.OFF)
class MeetingsLoggingTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own server holding user u1
     * in conference conf-1.
     */
    private val server = MeetingsServerStub().start().apply { addUser("u1", "Ann", "conf-1", "4711") }

    @After
    fun stop() {
        server.stop()
        // Disposing here undoes the enableRTCPTimeLogger call, so a later test starts without the
        // time logger.
        disposeRTCPTimeLogger()
    }

    @Test
    fun clientLogsAndTimeLogsReachTheHost() = runBlocking {
        // Both lists are synchronized because the logger and report callbacks can run off the
        // runBlocking thread.
        val errors = Collections.synchronizedList(ArrayList<String>())
        RTCPMeetingsClient.setRTCPMeetingsClientLogger(object : RTCPMeetingsClientLogger {
            override fun logD(tag: String?, message: Any) = Unit
            override fun logE(tag: String?, message: Any) { errors.add("$tag: $message") }
        })
        val reports = Collections.synchronizedList(ArrayList<String>())
        // 200 is the setup time, as the report's first line reads
        // initialSetupElapsedTimeInMillis=200.
        enableRTCPTimeLogger(200) { reports.add(it) }

        // Worked numbers: SUB_CATEGORY_END at 1_300 minus SUB_CATEGORY_START at 1_000 gives 300.
        // CATEGORY_END at 1_500 minus CATEGORY_START at 1_000 gives 500, and adding the 200 setup
        // time gives the 700 checked below.
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.CATEGORY_START, 1_000)
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.SUB_CATEGORY_START, 1_000)
        val controller = ConferenceController(server.baseUrl, "App(Android 14;X1)", "com.selrino", false, "access-key")
        // The call's result is not asserted here; the last assertion expects its failure to have
        // reached logE as an HttpResult error mentioning INVALID_CLIENT.
        controller.api.getClientTokenAfterValidation("u1", "conf-1", "0000", "access-key")
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.SUB_CATEGORY_END, 1_300)
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.CATEGORY_END, 1_500)

        // The report arrives later, so the test polls every 20 ms for up to five seconds.
        withTimeout(5_000) { while (reports.isEmpty()) delay(20) }
        val lines = reports.single().lines()
        assertEquals("TIME_LOG: initialSetupElapsedTimeInMillis=200", lines.first())
        // Index 0 holds the setup header and indexes 1 to 4 hold the four punches in order, so
        // index 3 is SUB_CATEGORY_END.
        assertTrue(lines[3], lines[3].contains("action=SUB_CATEGORY_END") && lines[3].endsWith("elapsedTimeInMillis=300"))
        // The flow's total is its own span plus the setup time before it.
        assertTrue(lines[4], lines[4].contains("action=CATEGORY_END") && lines[4].endsWith("elapsedTimeInMillis=700"))
        assertTrue(errors.toString(), errors.any { it.startsWith("HttpResult: ") && it.contains("INVALID_CLIENT") })
    }

    @Test
    fun sessionLogIsSentToTheServerWhenTheNextSessionStarts() {
        val app = RuntimeEnvironment.getApplication()
        Installer.grantInstallTimePermissions(app)
        // Besides the install-time grants, the microphone permission is granted for
        // createAudioInput.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        AppEnvironmentManager.setApplicationContext(app)
        WebRtcStandIn.setNetwork(true)
        val configs = RTCPMeetingsRemoteConfigs(server.serveAs(), "Selrino", null, "com.selrino", RTCPMeetingsRemoteConfigs.Action.START, usePolling = true)
        // Off the main thread, which keeps running the main looper the media code posts to.
        val run = CoroutineScope(Dispatchers.IO).async {
            withTimeout(30_000) {
                val client = RTCPMeetingsClient.instance()
                assertTrue(client.initMeetingSession("4711", "conf-1", "u1", "auth", configs).isSuccess())
                client.createAudioInput(true, false)
                assertTrue(client.startMeeting("Roadside help", "Ann").isSuccess())
                // Suspends until the connection flow first reports true.
                client.isMeetingConnectionEstablished().data!!.first { it }
                // The downstream's ICE states are logged as they come, after its stats are read.
                val log = RtcpAnalytics.reporter as SessionLogger
                // The queued logs are read on the logger's own dispatcher, and the loop polls
                // every 20 ms until an entry's additionalInfo3 ends with ICE_CONNECTED.
                while (withContext(log.dispatcher) { log.queuedLogs.none { it.additionalInfo3?.value?.endsWith("ICE_CONNECTED") == true } }) delay(20)
                client.closeMeetingSession()
                // Closing the session on its own uploads nothing.
                assertTrue(server.clientLogs["conf-1"].isNullOrEmpty())
                // The next session's reporter takes over; the old one sends what it logged.
                assertTrue(RTCPMeetingsClient.instance().initMeetingSession("4711", "conf-1", "u1", "auth", configs).isSuccess())
                // Polls until the server has stored a client-log body for conf-1.
                while (server.clientLogs["conf-1"].isNullOrEmpty()) delay(20)
                RTCPMeetingsClient.instance().closeMeetingSession()
            }
        }
        while (!run.isCompleted) {
            // The main thread advances the Robolectric main looper 10 ms at a time, so that work
            // posted there runs while the coroutine waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // await rethrows any failure or timeout from the async block, so a failed assertion inside
        // it fails the test.
        runBlocking { run.await() }
        // single() also checks that exactly one body was sent.
        val body = server.clientLogs.getValue("conf-1").single()
        // toString keeps the JSON string's quotes, hence the trim.
        assertEquals("ANDROID", body["client"].toString().trim('"'))
        val entries = body["eventslog"].toString()
        assertTrue(entries, entries.contains("\"subcategory\":\"START_MEETING\",\"sessionid\""))
        assertTrue(entries, entries.contains("ICE_CONNECTED\"}"))
    }
}
