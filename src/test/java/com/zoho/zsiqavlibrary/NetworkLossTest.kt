package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork
import java.time.Duration

/**
 * A call whose network is lost.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.networklosstest"], shadows = [ShadowDeviceNetwork::class])
class NetworkLossTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Without network the call goes on for a minute, then it is ended. */
    @Test
    fun callEndsAMinuteAfterTheNetworkIsLost() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m9", name = "Support", conversationId = "c9"))
        ShadowDeviceNetwork.setNetwork(false)
        val work = WorkManager.getInstance(CallsHost.context)
        CallsHost.waitFor("the cleaner to start") { work.getWorkInfosForUniqueWork("m9").get().any { it.state == WorkInfo.State.RUNNING } }
        // The running cleaner posts its timer to the main thread from its own thread.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertFalse(CallsHost.events.any { it.startsWith("ended") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        CallsHost.waitFor("the call to end") { "ended END m9" in CallsHost.events }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}

/**
 * Hanging up a call whose network is lost; a process of its own, as each call test has.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.networklosshanguptest"], shadows = [ShadowDeviceNetwork::class])
class NetworkLossHangUpTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Hanging up while the lost call reconnects ends it, as a live call. */
    @Test
    fun hangingUpWhileReconnectingEndsTheCall() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m10", name = "Support", conversationId = "c10"))
        CallsHost.waitFor("the call timer") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
        ShadowDeviceNetwork.setNetwork(false)
        CallsHost.waitFor("the call to reconnect") { "state RECONNECTING" in CallsHost.events }
        CallsHost.tap("Image Button", 3)
        CallsHost.waitFor("the call to end") { CallsHost.events.any { it.startsWith("ended") } }
        assertTrue(CallsHost.events.toString(), "ended END m10" in CallsHost.events)
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
