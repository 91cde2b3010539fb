/*
 * A static facade for the calls feature that Java and Kotlin callers both use. Every function and
 * property passes its work to MobilistenCallsApiHandler, and @JvmStatic makes them plain static
 * calls from Java. end and getList each come in two forms: one reports through a
 * ZohoSalesIQResultCallback, the other is a suspend function that returns a SalesIQResult.
 * Listeners and state-change callbacks are registered and removed in pairs through the handler.
 * The nested types name the UI parts whose visibility can be changed, list the call statuses, and
 * carry the current call state.
 */
package com.zoho.salesiq.mobilisten.calls.apis

import android.view.ViewGroup

import com.zoho.livechat.android.modules.common.ui.result.callbacks.ZohoSalesIQResultCallback
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.salesiq.mobilisten.calls.apis.interfaces.LanlaNixCallsListener
import com.zoho.salesiq.mobilisten.calls.impl.MobilistenCallsApiHandler

object ZohoLanlaNixCalls {

    private var callsListener: LanlaNixCallsListener? = null

    @JvmStatic
    val isEnabled: Boolean
        get() = MobilistenCallsApiHandler.isEnabled()

    @JvmStatic
    @JvmOverloads
    fun start(
        id: String? = null,
        displayActiveCall: Boolean = true,
        attributes: SalesIQConversationAttributes? = null,
        callback: ZohoSalesIQResultCallback<SalesIQConversation>? = null
    ) {
        MobilistenCallsApiHandler.start(id, displayActiveCall, attributes) {
            callback?.onComplete(it)
        }
    }

    @JvmStatic
    fun addListener(listener: LanlaNixCallsListener) {
        // The handler keeps the registration; the private callsListener field here is not
        // involved.
        MobilistenCallsApiHandler.addCallsListener(listener)
    }

    @JvmStatic
    fun removeListener(listener: LanlaNixCallsListener) {
        MobilistenCallsApiHandler.removeCallsListener(listener)
    }

    @JvmStatic
    fun end(callback: ZohoSalesIQResultCallback<SalesIQConversation>? = null) {
        MobilistenCallsApiHandler.end(callback)
    }

    suspend fun end (
    ): SalesIQResult<SalesIQConversation> {
        return MobilistenCallsApiHandler.end()
    }

    @JvmStatic
    @JvmName("setTitle")
    fun setTitle(onlineTitle: String?, offlineTitle: String?) {
        MobilistenCallsApiHandler.setTitle(onlineTitle, offlineTitle)
    }

    @JvmStatic
    @JvmName("setVisibility")
    fun setVisibility(callComponent: CallComponent, isVisible: Boolean) {
        // The enum constant's name string is what gets passed on, so renaming a CallComponent
        // constant changes the value the handler receives.
        MobilistenCallsApiHandler.setVisibility(callComponent.name, isVisible)
    }

    @JvmStatic
    @JvmName("getList")
    fun getList(callback: ZohoSalesIQResultCallback<List<SalesIQConversation>>){
        MobilistenCallsApiHandler.getList(callback)
    }

    @JvmStatic
    suspend fun getList (
    ): SalesIQResult<List<SalesIQConversation>> {
        return MobilistenCallsApiHandler.getList()
    }

    @JvmStatic
    @JvmName("setReplyMessages")
    fun setReplyMessages(messages: List<String>) {
        MobilistenCallsApiHandler.setReplyMessages(messages)
    }

    @JvmStatic
    @JvmName("getStatusBarView")
    fun getStatusBarView(isDarkModeEnabled: Boolean): ViewGroup? {
        return MobilistenCallsApiHandler.getStatusBarView(isDarkModeEnabled)
    }

    @JvmStatic
    @JvmName("enterFullScreenMode")
    fun enterFullScreenMode() {
        MobilistenCallsApiHandler.enterFullScreen()
    }

    @JvmStatic
    @JvmName("enterFloatingViewMode")
    fun enterFloatingViewMode(){
        MobilistenCallsApiHandler.enterFloatingMode()
    }

    @JvmStatic
    fun addOnCallStateChangeCallback(statusChangeListener: (LanlaNixCallState) -> Unit) {
        MobilistenCallsApiHandler.addOnCallStateChangeCallback(statusChangeListener)
    }

    @JvmStatic
    fun removeOnCallStateChangeCallback(statusChangeListener: (LanlaNixCallState) -> Unit) {
        MobilistenCallsApiHandler.removeOnCallStateChangeCallback(statusChangeListener)
    }

    @JvmStatic
    val currentState: LanlaNixCallState
        get() = MobilistenCallsApiHandler.getCurrentState()

    @JvmStatic
    val currentCallId: String?
        get() = MobilistenCallsApiHandler.getCurrentCallId()

    /**
     * Hands a result to the app's callback.
     */
    @JvmStatic
    fun <T> deliverResult(callback: ZohoSalesIQResultCallback<T>, result: SalesIQResult<T>) {
        callback.onComplete(result)
    }

    enum class CallComponent{
        OperatorName,
        OperatorImage,
        PreChatForm,
        QueuePosition,
    }

    enum class LanlaNixCallStatus {
        NONE, CALLING, RINGING, CONNECTING, CONNECTED, ON_HOLD, RECONNECTING, ENDED,MISSED,CANCELLED,DECLINED,CALL_FAILED,FAILED, QUEUE,INVALID;

        /**
         * Seven statuses count as active: CALLING, RINGING, CONNECTING, CONNECTED, RECONNECTING,
         * QUEUE and ON_HOLD. For example, ON_HOLD returns true, while ENDED, MISSED, NONE and
         * INVALID return false.
         */
        fun isCallActive(): Boolean {
            return this == CALLING || this == RINGING || this == CONNECTING || this == CONNECTED || this == RECONNECTING || this == QUEUE || this == ON_HOLD
        }
    }

    /**
     * isIncomingCall is nullable, so readers must handle the case where no direction is present.
     */
    data class LanlaNixCallState(
        val status: LanlaNixCallStatus,
        val isIncomingCall: Boolean?
    )
}
