package com.zoho.livechat.android

import android.Manifest
import android.content.ContentResolver
import android.net.Uri
import android.provider.Settings
import android.view.Window
import com.zoho.rtcplatform2.ResourceIds
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.ui.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.calls.MeetingStandIn

/**
 * An audio call from the chat: the call item of the chat's menu starts the calls library's
 * service and screen, the chat server gives the call its meeting credentials, and the library
 * opens the meeting with them. The calls library keeps its state for the life of the process, so
 * this class runs in a sandbox of its own (a package of its own in instrumentedPackages).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.chatcalltest"])
class ChatCallTest : ChatTestBase() {

    @Test
    fun visitorCallsTheOperatorFromTheChat() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The call sounds play on Robolectric's media player; the screens' endless animations
        // run only when the clock moves.
        listOf(ResourceIds.raw.zohocalls_ringtone_default, ResourceIds.raw.lanlanix_sound_on_hold, ResourceIds.raw.call_feedback)
            .map { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${app.packageName}/$it") }
            .plus(Settings.System.DEFAULT_RINGTONE_URI)
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, it), ShadowMediaPlayer.MediaInfo(1000, 0)) }
        ShadowChoreographer.setPaused(true)
        val chat = chatWithOperator("Can you call me?")
        val conversation = server.conversations()[0]
        waitUntil("the call item") {
            chat.invalidateOptionsMenu()
            idle()
            shadowOf(chat).optionsMenu.findItem(3)?.isEnabled == true
        }
        // The meetings service the calls library joins is the stand-in.
        loadKoinModules(module { single<RtcpRepository> { MeetingStandIn() } })
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(chat).optionsMenu.findItem(3))
        idle()

        waitUntil("the call service") { shadowOf(app).peekNextStartedService() != null }
        val service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        try {
            waitUntil("the call screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == CallActivity::class.java.name }
            startNext(CallActivity::class.java)
            waitUntil("the call on the server") { server.calls().isNotEmpty() }
            val call = server.calls()[0]
            assertEquals(conversation.conversationId, call["conversation_id"].asString)
            val meeting = GlobalContext.get().get<RtcpRepository>() as MeetingStandIn
            val otp = call["rtcp_credential"].asJsonObject["client_otp"].asString
            waitUntil("the meeting opened with the server's credentials") { meeting.credentials?.clientOtp == otp }
        } finally {
            if (CallService.instance != null) service.destroy()
        }
    }
}
