/*
 * Ends a connected call for media m7 with the end alert turned on through CallsHost's contract.
 * The test taps the end button, waits for the alert text and confirms with OK. Then it checks the
 * END event, the call screen finishing and the conference for m7 going inactive. setUp grants the
 * microphone after CallsHost.start, and tearDown stops CallsHost after each test.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * Ending a call with the end alert configured; the action row is chat, mute, audio route, end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.endcallalerttest"], shadows = [ShadowDeviceNetwork::class])
class EndCallAlertTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** With the end alert configured, ending asks first and ends the call on OK. */
    @Test
    fun endAfterTheAlert() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m7", name = "Support", conversationId = "c7"))
        // The message is set before the configuration turns the dialog on, and both go to a call
        // that is already connected.
        CallsHost.contract.setCallEndAlertMessage("End this call?")
        CallsHost.contract.updateConfiguration(ZSIQConfigurations(showCallEndAlertDialog = true))
        // Picks the end button among the action row's image buttons by its position, 3.
        CallsHost.tap("Image Button", 3)
        CallsHost.waitFor("the alert") { "End this call?" in CallsHost.texts() }
        CallsHost.tap("OK")
        CallsHost.waitFor("the call to end") { "ended END m7" in CallsHost.events }
        assertTrue(call.screen!!.get().isFinishing)
        // The screen finishing alone doesn't show the meeting ended, so the conference state is
        // polled as well.
        CallsHost.waitFor("the meeting to end") { !CallsHost.conference("m7").active }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
