package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * The chat button of a call: the call goes on in the background and the host opens the chat, once
 * the question about the floating window is answered. The action row is chat, mute, audio route,
 * end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.openchattest"], shadows = [ShadowDeviceNetwork::class])
class OpenChatTest {

    @Test
    fun chatButtonOpensTheChat() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m16", name = "Support", conversationId = "c16"))
        val screen = call.screen!!.get()

        CallsHost.tap("Image Button", 0)
        CallsHost.waitFor("the floating window question") { "Display over other apps" in CallsHost.texts() }
        CallsHost.tap("Not now")
        CallsHost.waitFor("the chat to open") { "reply c16 null" in CallsHost.events && screen.isFinishing }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
