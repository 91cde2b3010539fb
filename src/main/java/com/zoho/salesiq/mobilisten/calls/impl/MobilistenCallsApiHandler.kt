/*
 * Forwards call operations to an optional MobilistenApi and, when that API is absent, does nothing
 * or returns a NotInitialised failure. Public state-change lambdas are wrapped into (CallState?,
 * CallAction?) callbacks. Each wrapper is stored under its lambda, so one lambda registers once
 * and can later be removed. For each lambda the last status it was sent is remembered, so an
 * ending action that repeats that status is not reported again. The end, get and getList callback
 * versions run their suspend counterparts on the application scope and deliver the result on the
 * main thread. mobilistenApi should be set before a lambda is added, because the wrapper is handed
 * to the API only on that lambda's first add.
 */
package com.zoho.salesiq.mobilisten.calls.impl

import android.view.ViewGroup
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.modules.common.ui.result.callbacks.ZohoSalesIQResultCallback
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.salesiq.mobilisten.calls.apis.ZohoLanlaNixCalls
import com.zoho.salesiq.mobilisten.calls.apis.interfaces.LanlaNixCallsListener
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenApi
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object MobilistenCallsApiHandler {

    /**
     * Copy-on-write, so other code can iterate the list while listeners are added or removed on
     * other threads.
     */
    val callsListeners: MutableList<LanlaNixCallsListener> by lazy { CopyOnWriteArrayList() }

    /**
     * Keyed by the caller's lambda. Removal therefore needs the same lambda instance that was
     * added, since the API only knows the wrapper.
     */
    private val statusChangeListeners: ConcurrentHashMap<(ZohoLanlaNixCalls.LanlaNixCallState) -> Unit, (CallState?, CallAction?) -> Unit> by lazy { ConcurrentHashMap() }

    /**
     * Last status delivered to each caller lambda, read by sendStatusChangeCallback to drop a
     * repeated ending status.
     */
    private val previousCallStatuses: ConcurrentHashMap<(ZohoLanlaNixCalls.LanlaNixCallState) -> Unit, ZohoLanlaNixCalls.LanlaNixCallStatus> by lazy { ConcurrentHashMap() }

    /**
     * Fallback used by getCallDirection when the API cannot report a direction.
     */
    private var isPreviousCallInIncomingDirection: Boolean? = null

    var mobilistenApi: MobilistenApi? = null

    private val appScope: CoroutineScope get() = MobilistenCoroutine.applicationScope

    internal fun getCallDirection(): Boolean? {
        // For example, if the API reported true earlier and now yields null (or is unset), true is
        // returned again. A non-null answer from the API replaces the stored one.
        val isIncomingCall = mobilistenApi?.isIncomingCall() ?: isPreviousCallInIncomingDirection
        isPreviousCallInIncomingDirection = isIncomingCall
        return isIncomingCall
    }

    /**
     * Gives no fallback and leaves the stored direction unchanged.
     */
    internal fun getCallDirectionWithoutPreviousDirection(): Boolean? =
        mobilistenApi?.isIncomingCall()

    private fun sendStatusChangeCallback(
        callState: CallState?,
        callAction: CallAction?,
        listener: (ZohoLanlaNixCalls.LanlaNixCallState) -> Unit
    ) {
        // A meaningful state takes priority. Only a null or NONE state lets the action be
        // considered.
        if (callState != null && callState != CallState.NONE) {
            val stateStatus = callState.toLanlaNixCallStatus()
            listener(ZohoLanlaNixCalls.LanlaNixCallState(stateStatus, getCallDirection()))
            previousCallStatuses[listener] = stateStatus
        } else if (callAction == CallAction.END || callAction == CallAction.MISS || callAction == CallAction.CANCEL || callAction == CallAction.REJECT) {
            // Only the four ending actions reach here; any other action with no usable state
            // produces no callback.
            val actionStatus = callAction.toLanlaNixCallStatus()
            // Suppresses duplicates, for example: state NO_RESPONSE delivers MISSED and records
            // it, so a following MISS action (also MISSED) is skipped. USER_BUSY followed by
            // REJECT behaves the same way through DECLINED.
            if (previousCallStatuses[listener] == actionStatus) {
                return
            }
            // Each of the four actions above maps to a non-null status, so this check always
            // passes on this path.
            if (actionStatus != null) {
                listener(
                    ZohoLanlaNixCalls.LanlaNixCallState(
                        actionStatus, getCallDirection()
                    )
                )
            }
            actionStatus?.let { previousCallStatuses[listener] = it }
        }
    }

    fun getCurrentCallId(): String? = mobilistenApi?.getCurrentCallId()

    fun getCurrentState(): ZohoLanlaNixCalls.LanlaNixCallState {
        // INVALID when the API is unset or reports no state. The direction is taken without the
        // stored fallback.
        val currentState = mobilistenApi?.getCurrentState()?.toLanlaNixCallStatus()
            ?: ZohoLanlaNixCalls.LanlaNixCallStatus.INVALID
        val isIncomingCall = getCallDirectionWithoutPreviousDirection()
        return ZohoLanlaNixCalls.LanlaNixCallState(
            currentState, isIncomingCall
        )
    }

    /** @suppress */
    fun addCallsListener(listener: LanlaNixCallsListener) {
        callsListeners.add(listener)
    }

    /** @suppress */
    fun removeCallsListener(listener: LanlaNixCallsListener) {
        callsListeners.remove(listener)
    }

    fun addOnCallStateChangeCallback(listener: (ZohoLanlaNixCalls.LanlaNixCallState) -> Unit) {
        val statusChangeListener: ((CallState?, CallAction?) -> Unit) =
            { callState, callAction ->
                sendStatusChangeCallback(callState, callAction, listener)
            }

        // putIfAbsent is atomic, so only the first add of a lambda forwards a wrapper to the API.
        // Adding the same lambda again leaves one callback, not two.
        if (statusChangeListeners.putIfAbsent(
            listener, statusChangeListener
        ) == null) {
            mobilistenApi?.addOnCallStateChangeCallback(
                statusChangeListener
            )
        }
    }

    fun removeOnCallStateChangeCallback(statusChangeListener: (ZohoLanlaNixCalls.LanlaNixCallState) -> Unit) {
        // The API was given the wrapper, not the caller's lambda, so the wrapper is looked up
        // first.
        val listener = statusChangeListeners[statusChangeListener]
        if (listener != null) {
            mobilistenApi?.removeOnCallStateChangeCallback(listener)
            statusChangeListeners.remove(statusChangeListener)
            // Clearing the remembered status means a later re-add starts with no duplicate
            // suppression.
            previousCallStatuses.remove(statusChangeListener)
        }
    }


    fun enterFullScreen() {
        mobilistenApi?.enterFullScreen()
    }

    fun enterFloatingMode() {
        mobilistenApi?.enterFloatingMode()
    }

    fun setTitle(online: String?, offline: String?) {
        mobilistenApi?.setTitle(online, offline)
    }

    fun setReplyMessages(messages: List<String>) {
        // The list is copied into a mutable list for the API call.
        mobilistenApi?.setReplayMessages(messages.toMutableList())
    }

    fun setVisibility(componentName: String, visibility: Boolean) {
        mobilistenApi?.setVisibility(componentName, visibility)
    }

    @JvmOverloads
    fun start(
        id: String? = null,
        displayActiveCall: Boolean,
        conversationAttributes: SalesIQConversationAttributes? = null,
        zohoLanlaNixResultCallback: ZohoSalesIQResultCallback<SalesIQConversation>? = null
    ) {
        // The API's result is passed straight to the callback, without the main-thread dispatch
        // that end, get and getList use.
        mobilistenApi?.start(id, displayActiveCall, conversationAttributes) {
            zohoLanlaNixResultCallback?.onComplete(it)
        }
    }

    fun end(resultCallback: ZohoSalesIQResultCallback<SalesIQConversation>?) {
        // Runs the suspend end() off the caller and then hands the result over on the main thread.
        appScope.launch {
            val result = end()
            MobilistenCoroutine.dispatchInMain {
                resultCallback?.onComplete(result)
            }
        }
    }

    suspend fun end(): SalesIQResult<SalesIQConversation> {
        // NotInitialised is returned both when the API is unset and when its end() yields null. A
        // failure that carries no error becomes UnknownError.
        val api = mobilistenApi ?: return SalesIQResult.failure(SalesIQError.NotInitialised)
        val result = api.end()
        if (result != null) {
            return if (result.isSuccess)
                SalesIQResult.success(result.data)
            else
                SalesIQResult.failure(result.error ?: SalesIQError.UnknownError)
        }
        return SalesIQResult.failure(SalesIQError.NotInitialised)
    }

    fun get(id: String, callback: ZohoSalesIQResultCallback<SalesIQConversation>) {
        appScope.launch {
            // Same pattern as end: the result is fetched on the application scope and delivered on
            // main.
            val result = get(id)
            MobilistenCoroutine.dispatchInMain {
                callback.onComplete(result)
            }
        }
    }

    suspend fun get(id: String): SalesIQResult<SalesIQConversation> {
        // A null API yields NotInitialised instead of calling through.
        return mobilistenApi?.get(id) ?: SalesIQResult.failure(
            SalesIQError.NotInitialised
        )
    }

    fun getList(callback: ZohoSalesIQResultCallback<List<SalesIQConversation>>) {
        appScope.launch {
            // Same application-scope fetch and main-thread delivery as get.
            val result = getList()
            MobilistenCoroutine.dispatchInMain {
                callback.onComplete(result)
            }
        }
    }

    suspend fun getList(): SalesIQResult<List<SalesIQConversation>> {
        return mobilistenApi?.getList() ?: SalesIQResult.failure(
            SalesIQError.NotInitialised
        )
    }

    fun getStatusBarView(isDarkMode: Boolean): ViewGroup? {
        return mobilistenApi?.getStatusBarView(isDarkMode)
    }

    fun isEnabled(): Boolean {
        // False when the API is unset.
        return mobilistenApi?.isEnabled() == true
    }

    internal fun CallState.toLanlaNixCallStatus(): ZohoLanlaNixCalls.LanlaNixCallStatus {
        // The when is exhaustive over CallState. INCOMING_CALL and RINGING both become RINGING.
        // NO_RESPONSE and USER_BUSY share their statuses with MISS and REJECT, and that overlap is
        // what lets the duplicate check fire.
        return when (this) {
            CallState.NONE -> ZohoLanlaNixCalls.LanlaNixCallStatus.NONE
            CallState.INCOMING_CALL -> ZohoLanlaNixCalls.LanlaNixCallStatus.RINGING
            CallState.CALLING -> ZohoLanlaNixCalls.LanlaNixCallStatus.CALLING
            CallState.CONNECTING -> ZohoLanlaNixCalls.LanlaNixCallStatus.CONNECTING
            CallState.CONNECTED -> ZohoLanlaNixCalls.LanlaNixCallStatus.CONNECTED
            CallState.NO_RESPONSE -> ZohoLanlaNixCalls.LanlaNixCallStatus.MISSED
            CallState.USER_BUSY -> ZohoLanlaNixCalls.LanlaNixCallStatus.DECLINED
            CallState.RINGING -> ZohoLanlaNixCalls.LanlaNixCallStatus.RINGING
            CallState.ON_HOLD -> ZohoLanlaNixCalls.LanlaNixCallStatus.ON_HOLD
            CallState.CALL_FAILED -> ZohoLanlaNixCalls.LanlaNixCallStatus.FAILED
            CallState.RECONNECTING -> ZohoLanlaNixCalls.LanlaNixCallStatus.RECONNECTING
            CallState.QUEUE -> ZohoLanlaNixCalls.LanlaNixCallStatus.QUEUE
        }
    }

    internal fun CallAction.toLanlaNixCallStatus(): ZohoLanlaNixCalls.LanlaNixCallStatus? {
        return when (this) {
            CallAction.MISS -> ZohoLanlaNixCalls.LanlaNixCallStatus.MISSED
            CallAction.CANCEL -> ZohoLanlaNixCalls.LanlaNixCallStatus.CANCELLED
            CallAction.END -> ZohoLanlaNixCalls.LanlaNixCallStatus.ENDED
            CallAction.REJECT -> ZohoLanlaNixCalls.LanlaNixCallStatus.DECLINED
            else -> {
                // Actions without an ending meaning have no status. sendStatusChangeCallback only
                // calls this for the four ending actions.
                null
            }
        }
    }
}
