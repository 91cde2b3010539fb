package com.zoho.livechat.android

import android.Manifest
import android.content.ContentResolver
import android.net.Uri
import android.provider.Settings
import android.view.Window
import com.zoho.rtcplatform2.ResourceIds
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.ui.CallActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.chat.ChatServer
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * An audio call from the chat: the call item of the chat's menu starts the calls library's
 * service and screen, the chat server gives the call its meeting credentials, and the library
 * starts the meeting with them on the meetings server the chat service serves under its address. The calls library keeps its state for the life of the process, so
 * this class runs in a sandbox of its own (a package of its own in instrumentedPackages).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.chatcalltest"], shadows = [ShadowDeviceNetwork::class])
class ChatCallTest : ChatTestBase() {

    private val meetings = MeetingsServerStub()

    /**
     * The chat service's address serves its meetings API too: the meetings server stand-in under
     * the service's name passes the chat's requests on to the chat server, which books each
     * call's meeting with it (the visitor's account for the call's conference).
     */
    override fun configure(server: ChatServer) {
        server.serveAs(meetings.start().serveAs("chat.test", server.baseUrl()))
        server.useMeetingsService { meetings.addUser(it["user_id"].asString, "Sara", it["conference_key"].asString, it["client_otp"].asString) }
    }

    /** What is left of the meeting session closes before its server stops, as the end of the app's process would close it. */
    @After
    fun stopMeetings() {
        val closing = CoroutineScope(Dispatchers.IO).async { RTCPMeetingsClient.instance().closeMeetingSession() }
        waitUntil("the meeting session to close") { closing.isCompleted }
        meetings.stop()
    }

    @Test
    fun visitorCallsTheOperatorFromTheChat() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE)
        // The call sounds play on Robolectric's media player; the screens' endless animations
        // run only when the clock moves.
        // The sounds last an hour, as in CallsHost (a short looping sound floods the looper when the clock moves).
        listOf(ResourceIds.raw.zohocalls_ringtone_default, ResourceIds.raw.lanlanix_sound_on_hold, ResourceIds.raw.call_feedback)
            .map { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${app.packageName}/$it") }
            .plus(Settings.System.DEFAULT_RINGTONE_URI)
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, it), ShadowMediaPlayer.MediaInfo(3_600_000, 0)) }
        ShadowChoreographer.setPaused(true)
        WebRtcStandIn.setNetwork(true)
        var service: ServiceController<CallService>? = null
        try {
            val chat = chatWithOperator("Can you call me?")
            val conversation = server.conversations()[0]
            waitUntil("the call item") {
                chat.invalidateOptionsMenu()
                idle()
                shadowOf(chat).optionsMenu.findItem(3)?.isEnabled == true
            }
            chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(chat).optionsMenu.findItem(3))
            idle()

            waitUntil("the call service") { shadowOf(app).peekNextStartedService() != null }
            service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            waitUntil("the call screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == CallActivity::class.java.name }
            startNext(CallActivity::class.java)
            waitUntil("the call on the server") { server.calls().isNotEmpty() }
            val call = server.calls()[0]
            assertEquals(conversation.conversationId, call["conversation_id"].asString)
            val credential = call["rtcp_credential"].asJsonObject
            waitUntil("the meeting started with the server's credentials") {
                meetings.conferences[credential["conference_key"].asString]?.members == setOf(credential["user_id"].asString)
            }
        } finally {
            if (CallService.instance != null) service?.destroy()
        }
    }
}
