/*
 * Base for the meetings client tests. Each instance starts a meetings server stub with two users
 * of one conference. Before each test it grants permissions, sets the application context and
 * turns the network flag on; after each test it closes the session and stops the server. Device
 * acts as a second participant that validates over plain HTTP and then calls the conference
 * endpoints with its token. timed runs suspending client calls on the IO dispatcher while the test
 * thread keeps driving the main looper, so work posted to it can finish.
 */
package com.zoho

import android.Manifest
import android.os.Looper
import com.selrino.Installer
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * What the meetings client's tests share: the meetings stand-in with two users of conference call-1,
 * the device's permissions and network, and running the client's calls while the main looper runs.
 */
abstract class MeetingsClientTestBase {

    protected val server = MeetingsServerStub().start().apply {
        addUser("RT_1", "Asha", "call-1", "1111")
        addUser("RT_2", "Ravi", "call-1", "2222")
    }
    /**
     * The address from serveAs, which configs uses by default; Device builds its URLs from
     * server.baseUrl instead.
     */
    protected val baseUrl = server.serveAs()

    /**
     * Polling is turned on in every config built here.
     */
    protected fun configs(action: RTCPMeetingsRemoteConfigs.Action, url: String = baseUrl) =
        RTCPMeetingsRemoteConfigs(url, "Selrino", null, "com.selrino", action, usePolling = true)

    @Before
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        Installer.grantInstallTimePermissions(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        AppEnvironmentManager.setApplicationContext(app)
        WebRtcStandIn.setNetwork(true)
    }

    @After
    fun stop() {
        // Closing goes through timed so main-looper work posted while closing still runs before
        // the server stops.
        timed { RTCPMeetingsClient.instance().closeMeetingSession() }
        server.stop()
    }

    /** The other member's own device: validated with its one-time password, then calling the conference's REST API. */
    protected inner class Device(userId: String, otp: String) {
        /**
         * Null while the validating call in init runs, so that call goes without the token header.
         */
        private var token: String? = null

        init {
            // The token is read from the clientaccesstoken field of the body; if it is missing,
            // the non-null assertion throws during construction.
            token = Json.parseToJsonElement(call("GET", "users/$userId/validate?callkey=call-1&clientotp=$otp").second)
                .jsonObject["clientaccesstoken"]!!.jsonPrimitive.content
        }

        /**
         * Returns only the status code; conference call bodies are dropped.
         */
        fun conference(method: String, path: String, body: String? = null) = call(method, "conferences/call-1/$path", body).first

        private fun call(method: String, path: String, body: String? = null): Pair<Int, String> {
            val connection = URL("${server.baseUrl}/_wmsrtc/v2/$path").openConnection() as HttpURLConnection
            connection.requestMethod = method
            token?.let { connection.setRequestProperty("x-client-access-token", it) }
            if (body != null) {
                connection.doOutput = true
                // A body switches the connection to output and is written as UTF-8 bytes before
                // the status is read.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            // Below 300 the body is read from the input stream, otherwise from the error stream; a
            // null stream gives an empty body.
            return code to ((if (code < 300) connection.inputStream else connection.errorStream)?.use { it.readBytes().decodeToString() } ?: "")
        }
    }

    /** Runs the block off the main thread, which keeps running the main looper the media code posts to. */
    protected fun <T> timed(seconds: Long = 20, block: suspend () -> T): T {
        // The timeout is in milliseconds, so the default of 20 seconds gives 20000; the block runs
        // off the test thread.
        val run = CoroutineScope(Dispatchers.IO).async { withTimeout(seconds * 1000) { block() } }
        // Each turn advances the main looper 10 ms and sleeps 10 ms, so posted work and real
        // threads both progress until the block completes.
        while (!run.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // Awaiting the finished job returns its value or rethrows its failure, including the
        // timeout.
        return runBlocking { run.await() }
    }
}
