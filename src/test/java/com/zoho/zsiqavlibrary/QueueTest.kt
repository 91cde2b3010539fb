/*
 * Starts a call with the suspending startCall on a background coroutine while the test runs the
 * call service and opens the screen. startCall returns the start listener once the screen is
 * ready. Through that listener and the contract, the test then sets the queue state and the info
 * message, and waits for both on screen. Handing over credentials through onSuccess must then
 * invite the meeting, with only the visitor in it.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.rtcplatform.R
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * A call started with the suspending startCall waits in the host's queue: the screen shows the
 * queue position and the host's info message, then the host hands over the meeting credentials.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.queuetest"], shadows = [ShadowDeviceNetwork::class])
class QueueTest {

    @Test
    fun waitsInTheQueueThenStarts() {
        // start returns the contract that is then used for startCall and updateInfoMessage.
        val contract = CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // startCall suspends until the screen is ready, so it runs in its own coroutine on IO
        // while the test drives the service and the screen.
        val started = GlobalScope.async(Dispatchers.IO) {
            contract.startCall(CallsHost.context, ZSIQAVMetaData(mediaId = "m11", name = "Support", conversationId = "c11"))
        }
        // Waits until Robolectric has recorded a started service, which the next line runs.
        CallsHost.waitFor("the call service") { shadowOf(CallsHost.context as Application).peekNextStartedService() != null }
        // The service must run and the screen must open before startCall can complete, as the wait
        // that follows shows.
        CallsHost.runService().openScreen()
        CallsHost.waitFor("the call screen to be ready") { started.isCompleted }
        // getOrThrow fails the test if startCall returned a failure, and otherwise yields the
        // listener.
        val listener: ZSIQAVStartCallListener = runBlocking { started.await() }.getOrThrow()

        runBlocking {
            // The queue state string resource and the position "3" must show on screen together as
            // "In queue" and "3".
            listener.updateCallWaitingState(R.string.call_state_queue, "3", true)
            contract.updateInfoMessage("An agent will be with you soon", 60_000)
        }
        CallsHost.waitFor("the queue position") { CallsHost.texts().containsAll(listOf("In queue", "3", "An agent will be with you soon")) }

        // The meeting starts only once credentials for m11 are passed to onSuccess.
        runBlocking { listener.onSuccess(CallsHost.credentials("m11")) }
        CallsHost.waitFor("the meeting to start") { "invite m11" in CallsHost.events }
        assertEquals(listOf("RT_visitor"), CallsHost.conference("m11").members.toList())
    }

    @After
    fun tearDown() = CallsHost.stop()
}
