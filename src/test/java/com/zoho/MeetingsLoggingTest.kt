package com.zoho

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.logging.disposeRTCPTimeLogger
import com.zoho.rtcplatform.logging.enableRTCPTimeLogger
import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.meetings.MeetingsServerStub
import java.util.Collections

/** The host app's logger gets the client's REST logs; the time logger reports a timed flow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MeetingsLoggingTest {

    private val server = MeetingsServerStub().start().apply { addUser("u1", "Ann", "conf-1", "4711") }

    @After
    fun stop() {
        server.stop()
        disposeRTCPTimeLogger()
    }

    @Test
    fun clientLogsAndTimeLogsReachTheHost() = runBlocking {
        val errors = Collections.synchronizedList(ArrayList<String>())
        RTCPMeetingsClient.setRTCPMeetingsClientLogger(object : RTCPMeetingsClientLogger {
            override fun logD(tag: String?, message: Any) = Unit
            override fun logE(tag: String?, message: Any) { errors.add("$tag: $message") }
        })
        val reports = Collections.synchronizedList(ArrayList<String>())
        enableRTCPTimeLogger(200) { reports.add(it) }

        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.CATEGORY_START, 1_000)
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.SUB_CATEGORY_START, 1_000)
        val controller = ConferenceController(server.baseUrl, "App(Android 14;X1)", "com.selrino", false, "access-key")
        controller.api.getClientTokenAfterValidation("u1", "conf-1", "0000", "access-key")
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.SUB_CATEGORY_END, 1_300)
        punch(TimeLogCategory.INITIATE, TimeLogStep.VALIDATE_API, TimeLogSubCategory.CATEGORY_END, 1_500)

        withTimeout(5_000) { while (reports.isEmpty()) delay(20) }
        val lines = reports.single().lines()
        assertEquals("TIME_LOG: initialSetupElapsedTimeInMillis=200", lines.first())
        assertTrue(lines[3], lines[3].contains("action=SUB_CATEGORY_END") && lines[3].endsWith("elapsedTimeInMillis=300"))
        // The flow's total is its own span plus the setup time before it.
        assertTrue(lines[4], lines[4].contains("action=CATEGORY_END") && lines[4].endsWith("elapsedTimeInMillis=700"))
        assertTrue(errors.toString(), errors.any { it.startsWith("HttpResult: ") && it.contains("INVALID_CLIENT") })
    }
}
