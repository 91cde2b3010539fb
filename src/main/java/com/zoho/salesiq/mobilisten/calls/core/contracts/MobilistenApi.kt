/*
 * Declares what callers can ask of the chat SDK's calls feature. The calls cover whether calls are
 * enabled, the call window's titles, visibility and replay messages, starting and ending a call,
 * reading the current call, switching between full-screen and floating views, listening for state
 * changes and reading conversations.
 */
package com.zoho.salesiq.mobilisten.calls.core.contracts

import android.view.ViewGroup
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

/**
 * What the public calls API asks of the chat SDK.
 */
interface MobilistenApi {
    fun isEnabled(): Boolean

    fun setVisibility(componentName: String, visibility: Boolean)

    fun setTitle(online: String?, offline: String?)

    fun setReplayMessages(messages: MutableList<String>)

    /**
     * The result goes to the optional completion callback, not to a return value; the id and the
     * attributes may both be null.
     */
    fun start(
        id: String?,
        displayActiveCall: Boolean,
        conversationAttributes: SalesIQConversationAttributes?,
        completion: ((SalesIQResult<SalesIQConversation>) -> Unit)?
    )

    /**
     * Suspends the caller; the type lets it return null as well as a result.
     */
    suspend fun end(): SalesIQResult<SalesIQConversation>?

    fun isIncomingCall(): Boolean?

    fun getStatusBarView(isDarkMode: Boolean): ViewGroup?

    fun getCurrentState(): CallState?

    fun getCurrentCallId(): String?

    fun enterFullScreen()

    fun enterFloatingMode()

    /**
     * Listeners receive a state and an action, and either one may be null.
     */
    fun addOnCallStateChangeCallback(statusChangeListener: (CallState?, CallAction?) -> Unit)

    fun removeOnCallStateChangeCallback(statusChangeListener: (CallState?, CallAction?) -> Unit)

    suspend fun getList(): SalesIQResult<List<SalesIQConversation>>

    suspend fun get(id: String): SalesIQResult<SalesIQConversation>
}
