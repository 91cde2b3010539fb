/*
 * Starts an outgoing call without granting RECORD_AUDIO and answers the screen's permission
 * request with a denial. The test then expects the Settings explanation on screen. Tapping "Not
 * now" must end the call and finish the screen. No request ending in /validate may reach the
 * meetings record, so no meeting was started.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * A call the user starts without the microphone permission, which the user then refuses for
 * good: the screen explains, and "Not now" ends the call before any meeting starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.microphonepermissiontest"], shadows = [ShadowDeviceNetwork::class])
class MicrophonePermissionTest {

    @Test
    fun refusedMicrophoneEndsTheCall() {
        // There is no @Before here: start is called inside the test and RECORD_AUDIO is never
        // granted, so the screen has to ask for it.
        CallsHost.start()
        val call = CallsHost.outgoing(ZSIQAVMetaData(mediaId = "m15", name = "Support", conversationId = "c15"))
        val screen = call.screen!!.get()
        // Robolectric records the activity's last permission request instead of showing a system
        // dialog.
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(Manifest.permission.RECORD_AUDIO in request.requestedPermissions)
        // The denial is fed back through the activity's own result callback, using the recorded
        // request code and permissions.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        CallsHost.waitFor("the explanation") { "Allow the microphone in Settings to make calls." in CallsHost.texts() }
        CallsHost.tap("Not now")
        CallsHost.waitFor("the call to end") { CallsHost.events.any { it.startsWith("ended") } && screen.isFinishing }
        // The check covers every recorded meetings request, so even one validate call fails the
        // test.
        assertTrue(CallsHost.meetings.requests.none { it.endsWith("/validate") })
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
