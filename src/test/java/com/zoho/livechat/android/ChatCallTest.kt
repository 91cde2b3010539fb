package com.zoho.livechat.android

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.media.AudioManager
import android.view.Window
import calls.CallsHost
import com.zoho.ShadowDeviceNetwork
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ZohoCallsRingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.chat.ChatServer
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * Calls between the visitor and the operator of a chat. The chat service's address serves its
 * meetings API too: the meetings server stand-in under the service's name passes the chat's
 * requests on to the chat server, which books each call's meeting with it (an account for the
 * visitor and for the operator's console). The calls library keeps its state for the life of the
 * process, so each class runs in a sandbox of its own (a package of its own in instrumentedPackages).
 */
abstract class ChatCallBase : ChatHomeCallBase() {

    protected val meetings = MeetingsServerStub()

    override fun configure(server: ChatServer) {
        super.configure(server)
        server.serveAs(meetings.start().serveAs("chat.test", server.baseUrl()))
        server.useMeetingsService {
            meetings.addUser(it["user_id"].asString, it["user_name"].asString, it["conference_key"].asString, it["client_otp"].asString, it["conference_acl"].asInt)
        }
    }

    @Before
    fun allowTheMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        WebRtcStandIn.setNetwork(true)
    }

    /** The call ends, and what is left of its meeting session closes before its server stops, as the end of the app's process would close it. */
    @After
    fun stopMeetings() {
        stopCallService()
        val closing = CoroutineScope(Dispatchers.IO).async { RTCPMeetingsClient.instance().closeMeetingSession() }
        waitUntil("the meeting session to close") { closing.isCompleted }
        meetings.stop()
    }

    /** The meeting of the chat server's call, on the meetings server. */
    protected fun meeting(call: com.google.gson.JsonObject) = meetings.conferences[call["rtcp_credential"].asJsonObject["conference_key"].asString]

    /**
     * The connected audio call plays on the earpiece, as the speaker button (not lit) shows it, and
     * the first tap on that button (the action row: chat, mute, audio route, end) moves it to the speaker.
     */
    protected fun earpieceThenSpeaker() {
        val audio = app.getSystemService(AudioManager::class.java)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)
        CallsHost.tap("Image Button", 2)
        waitUntil("the speaker") { audio.isSpeakerphoneOn }
    }
}

/**
 * The visitor calls with the call item of the chat's menu: the calls library's service and screen
 * start, the library starts the meeting with the chat server's credentials, the operator answers
 * from the console, and the call runs its timer until the visitor ends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.chatcalltest"], shadows = [ShadowDeviceNetwork::class])
class ChatCallTest : ChatCallBase() {

    @Test
    fun visitorCallsTheOperatorWhoAnswers() {
        val chat = chatWithOperator("Can you call me?")
        val conversation = server.conversations()[0]
        waitUntil("the call item") {
            chat.invalidateOptionsMenu()
            idle()
            shadowOf(chat).optionsMenu?.findItem(3)?.isEnabled == true
        }
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(chat).optionsMenu.findItem(3))
        idle()
        val screen = startCallScreens()
        waitUntil("the call on the server") { server.calls().isNotEmpty() }
        val call = server.calls()[0]
        assertEquals(conversation.conversationId, call["conversation_id"].asString)
        val visitor = call["rtcp_credential"].asJsonObject["user_id"].asString
        waitUntil("the meeting started with the server's credentials") { meeting(call)?.members == setOf(visitor) }
        waitUntil("the operator invited") { call["status"].asString == "invite" }

        server.operatorAnswers(call, "Omar")
        waitUntil("the call timer") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
        assertEquals(setOf(visitor, "op-omar"), meeting(call)!!.members)
        assertEquals("connected", call["status"].asString)
        earpieceThenSpeaker()
        CallsHost.tap("Image Button", 3)
        waitUntil("the call's end on the server") { call["status"].asString == "ended" }
        waitUntil("the call screen to close") { screen.isFinishing }
    }
}

/**
 * The operator calls the visitor from the chat: the chat server's realtime message makes the call
 * ring in the app, and the visitor accepts it from its notification, which joins the meeting the
 * operator's console started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.operatorcalltest"], shadows = [ShadowDeviceNetwork::class])
class OperatorCallTest : ChatCallBase() {

    @Test
    fun operatorCallsAndTheVisitorAccepts() {
        chatWithOperator("Please call me back")
        val call = server.operatorCalls(server.conversations()[0])
        val notification = shadowOf(startCallService()).lastForegroundNotification
        assertEquals("Omar", notification.extras.getString(Notification.EXTRA_TITLE))
        waitUntil("the ring") { ZohoCallsRingManager.mediaPlayer?.isPlaying == true }

        notification.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)!!.send()
        startCallScreen()
        val visitor = call["rtcp_credential"].asJsonObject["user_id"].asString
        waitUntil("the visitor in the operator's meeting") { meeting(call)?.members == setOf("op-omar", visitor) }
        waitUntil("the call connected on the server") { call["status"].asString == "connected" }
        waitUntil("the call timer") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
        earpieceThenSpeaker()
    }
}

/**
 * The visitor declines the operator's call with one of the app's reply messages: the reply goes to
 * the operator in the chat, and the call is rejected on the chat server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.operatorcallreplytest"], shadows = [ShadowDeviceNetwork::class])
class OperatorCallReplyTest : ChatCallBase() {

    @Test
    fun visitorDeclinesWithAReply() {
        chatWithOperator("Please call me back")
        val conversation = server.conversations()[0]
        ZohoLanlaNixCalls.setReplyMessages(listOf("In a meeting, I'll write"))
        val call = server.operatorCalls(conversation)
        startCallService().let { shadowOf(it).lastForegroundNotification.fullScreenIntent.send() }
        startCallScreen()
        waitUntil("the incoming screen") { "Reply with message" in CallsHost.texts() }
        CallsHost.tap("Image Button", 0)
        waitUntil("the replies") { "In a meeting, I'll write" in CallsHost.texts() }
        CallsHost.tap("In a meeting, I'll write")
        waitUntil("the reply in the chat") { "In a meeting, I'll write" in server.visitorTexts(conversation) }
        waitUntil("the call rejected on the server") { call["status"].asString == "reject" }
    }
}
