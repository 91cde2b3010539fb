/*
 * Sends a transfer note on a connected call and waits for it on screen. It then assigns the call
 * to RT_sam and ends the current leg, and answers for RT_sam. The test waits until the conference
 * has RT_sam as host without RT_visitor, and until the new note shows on screen.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * The agent transfers the call to another agent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.transfertest"], shadows = [ShadowDeviceNetwork::class])
class TransferTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The agent's transfer note shows, then the call goes to the new agent. */
    @Test
    fun transferToAnotherAgent() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m8", name = "Support", conversationId = "c8"))
        // The first message carries no transfer target and is only shown on screen.
        CallsHost.contract.updateTransferMessage(TransferMessageData("Transferring you to Sam"))
        CallsHost.waitFor("the transfer note") { "Transferring you to Sam" in CallsHost.texts() }
        // The second message names RT_sam as transferTo and ends the current leg of the call.
        CallsHost.contract.assignUserAndEndCall(TransferMessageData("You are now with Sam", transferTo = "RT_sam"))
        // Answering as RT_sam lets the conference change hands.
        CallsHost.answer("m8", "RT_sam")
        // Both parts of the hand-over must be true together: RT_sam is the host and RT_visitor is
        // no longer a member.
        CallsHost.waitFor("the hand-over") { CallsHost.conference("m8").let { it.hostId == "RT_sam" && "RT_visitor" !in it.members } }
        CallsHost.waitFor("the note of the transfer") { "You are now with Sam" in CallsHost.texts() }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
