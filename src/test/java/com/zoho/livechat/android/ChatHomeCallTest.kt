package com.zoho.livechat.android

import android.Manifest
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import calls.CallsHost
import com.zoho.ShadowDeviceNetwork
import com.google.gson.JsonPrimitive
import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.ui.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.chat.ChatServer

/**
 * A call the visitor starts with the chat home's call button, or the app with its calls API. The
 * calls library keeps its state for the life of the process, so each test class runs in a sandbox
 * of its own (a package of its own in instrumentedPackages).
 */
abstract class ChatHomeCallBase : ChatTestBase() {

    private var service: ServiceController<CallService>? = null

    @After
    fun stopCallService() {
        if (CallService.instance != null) service?.destroy()
    }

    override fun configure(server: ChatServer) {
        server.setChannelSetting("home_page_call_enabled", JsonPrimitive(true))
    }

    /** The call sounds play on Robolectric's media player; the screens' endless animations run only when the clock moves. */
    @Before
    fun prepareCallScreens() {
        // The sounds last an hour, as in CallsHost (a short looping sound floods the looper when the clock moves).
        listOf(ResourceIds.raw.zohocalls_ringtone_default, ResourceIds.raw.lanlanix_sound_on_hold, ResourceIds.raw.call_feedback)
            .map { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${app.packageName}/$it") }
            .plus(Settings.System.DEFAULT_RINGTONE_URI)
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, it), ShadowMediaPlayer.MediaInfo(3_600_000, 0)) }
        ShadowChoreographer.setPaused(true)
    }

    /** Taps the chat home's call button and starts the calls library's service and screen. */
    internal fun tapCallButton(): CallActivity {
        val home = openChatHome()
        waitUntil("the call button") { home.findViewById<View>(R.id.siq_call_fab)?.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.siq_call_fab).performClick()
        return startCallScreens()
    }

    /** Starts the calls library's service and then its screen, as the system would. */
    internal fun startCallScreens(): CallActivity {
        startCallService()
        return startCallScreen()
    }

    /** Starts the service the calls library asked the system for. */
    internal fun startCallService(): CallService {
        waitUntil("the call service") { shadowOf(app).peekNextStartedService() != null }
        service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        return service!!.get()
    }

    /** Starts the call screen the calls library asked the system for. */
    internal fun startCallScreen(): CallActivity {
        waitUntil("the call screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == CallActivity::class.java.name }
        return startNext(CallActivity::class.java)
    }
}

/**
 * The calls library's service and screen start, and the chat server opens a call conversation
 * whose call rings the brand's operators; an operator takes it and answers, and the call runs its timer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.chathomecalltest"], shadows = [ShadowDeviceNetwork::class])
class ChatHomeCallTest : ChatCallBase() {

    @Test
    fun visitorCallsFromTheChatHome() {
        tapCallButton()
        waitUntil("the call on the server") { server.calls().isNotEmpty() }
        val conversation = server.conversations().single()
        val call = server.calls()[0]
        assertEquals("audio", conversation.type)
        assertEquals(conversation.conversationId, call["conversation_id"].asString)
        waitUntil("the meeting started") { meeting(call) != null }
        server.operatorAnswers(call, "Omar")
        waitUntil("the call timer") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
    }
}

/**
 * The visitor refuses the microphone: the call screen explains where to allow it, and after
 * "Not now" it closes with nothing sent to the chat server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.chathomecallwithoutmicrophonetest"])
class ChatHomeCallWithoutMicrophoneTest : ChatHomeCallBase() {

    @Test
    fun callWithoutTheMicrophoneReachesNoServer() {
        val screen = tapCallButton()
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(Manifest.permission.RECORD_AUDIO in request.requestedPermissions)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val explanation = app.getString(R.string.permission_microphone_settings)
        waitUntil("the explanation") { explanation in CallsHost.texts() }
        CallsHost.tap(app.getString(R.string.alert_button_not_now))
        waitUntil("the call screen to close") { screen.isFinishing }
        settle()
        assertTrue(server.conversations().isEmpty())
        assertTrue(server.calls().isEmpty())
    }
}
