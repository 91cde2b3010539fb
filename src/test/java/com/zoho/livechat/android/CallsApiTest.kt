package com.zoho.livechat.android

import android.Manifest
import com.selrino.home.HomeActivity
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's calls API, used as a host app uses it once the app has started: it follows the call's
 * states, starts a new call, which the chat server takes as a call conversation, and lists the
 * visitor's calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["calls.callsapitest"])
class CallsApiTest : ChatHomeCallBase() {

    @Test
    fun hostStartsACallAndFollowsItsStates() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        run.launch().runUntilScreen(HomeActivity::class.java)
        waitUntil("calls to be available") { ZohoLanlaNixCalls.isEnabled }
        val states = CopyOnWriteArrayList<ZohoLanlaNixCalls.LanlaNixCallStatus>()
        ZohoLanlaNixCalls.addOnCallStateChangeCallback { states += it.status }
        var started: SalesIQResult<SalesIQConversation>? = null
        ZohoLanlaNixCalls.start(null, true, null) { started = it }
        startCallScreens()

        waitUntil("the call on the server") { server.calls().isNotEmpty() }
        val conversation = server.conversations().single()
        assertEquals("audio", conversation.type)
        assertEquals(conversation.conversationId, started?.data?.id)
        waitUntil("the calling state") { ZohoLanlaNixCalls.LanlaNixCallStatus.CALLING in states }
        var calls: SalesIQResult<List<SalesIQConversation>>? = null
        ZohoLanlaNixCalls.getList { calls = it }
        waitUntil("the list of calls") { calls != null }
        assertEquals(listOf(conversation.conversationId), calls?.data?.map { it.id })
    }
}
