/*
 * Implements the calls API contract by forwarding each request to ZSIQAVCallHelper. Plain getters
 * and setters delegate directly. The suspend methods end, getList and get share
 * buildLanlaNixResultModel, which runs on the IO dispatcher, checks brand-wide errors and whether
 * calls are enabled, then wraps the helper's value as a success or turns a null into a
 * caller-chosen error. The companion object hands start results back to callers and fans
 * call-state changes out on the application main scope, first to the helper's listeners and then
 * to MobilistenCallsApisHelper.
 */
package com.zoho.livechat.android.modules.calls.domain.api.impl

import android.view.ViewGroup
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenApi
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MobilistenCallsApiImpl : MobilistenApi {

    override fun isEnabled(): Boolean {
        return ZSIQAVCallHelper.isCallsEnabled()
    }

    override fun setVisibility(componentName: String, visibility: Boolean) {
        ZSIQAVCallHelper.setVisibility(componentName, visibility)
    }

    override fun setTitle(online: String?, offline: String?) {
        // Each title is set on its own, so a null for one does not stop the other from being
        // updated.
        ZSIQAVCallHelper.setOnlineTitle(online)
        ZSIQAVCallHelper.setOfflineTitle(offline)
    }

    override fun setReplayMessages(messages: MutableList<String>) {
        ZSIQAVCallHelper.updateReplyMessages(messages)
    }

    override fun start(id: String?, displayActiveCall: Boolean, conversationAttributes: SalesIQConversationAttributes?, completion: ((SalesIQResult<SalesIQConversation>) -> Unit)?) {
        // The completion is optional; when the caller passes none, the helper's result is dropped.
        ZSIQAVCallHelper.startCall(id, displayActiveCall, conversationAttributes) { completion?.invoke(it) }
    }

    override suspend fun end(): SalesIQResult<SalesIQConversation> {
        return buildLanlaNixResultModel(
            { ZSIQAVCallHelper.end() },
            {
                // This runs only after end() has returned null. If no call is in progress at that
                // point, the error is NoCallInProgress; otherwise the cause is unknown.
                if (!ZSIQAVCallHelper.isCallInProgress())
                    SalesIQError.NoCallInProgress
                else
                    SalesIQError.UnknownError
            })
    }

    override fun isIncomingCall(): Boolean? {
        return ZSIQAVCallHelper.isIncomingCall()
    }

    override fun getStatusBarView(isDarkMode: Boolean): ViewGroup?{
        // The status bar is built against the current activity. When there is none, the method
        // logs and returns null instead of a view.
        LanlaNixApplicationManager.getCurrentActivity()?.let {
            return ZSIQAVCallHelper.getCallStatusBar(it, isDarkMode)
        }
        LiveChatUtil.log("Activity is null")
        return null
    }

    override fun getCurrentState(): CallState? {
        return ZSIQAVCallHelper.getCurrentState()
    }

    override fun getCurrentCallId(): String? {
        return ZSIQAVCallHelper.getCurrentCallConversationId()
    }

    override fun enterFullScreen() {
        // Opening the call screen needs the application instance. If it is null, only a log entry
        // is written and nothing opens.
        MobilistenInitProvider.application()?.let {
            ZSIQAVCallHelper.openCallScreen(it)
        }?:run {
            LiveChatUtil.log("Application context is null")
        }
    }

    override fun enterFloatingMode() {
        ZSIQAVCallHelper.enterPiPMode()
    }

    override fun addOnCallStateChangeCallback(statusChangeListener: (CallState?, CallAction?) -> Unit) {
        ZSIQAVCallHelper.addOnCallStateChangeCallback(statusChangeListener)
    }

    override fun removeOnCallStateChangeCallback(statusChangeListener: (CallState?, CallAction?) -> Unit) {
        ZSIQAVCallHelper.removeOnCallStateChangeCallback(statusChangeListener)
    }

    override suspend fun getList(): SalesIQResult<List<SalesIQConversation>> {
        return buildLanlaNixResultModel(
            { ZSIQAVCallHelper.getCalls() },
            { SalesIQError.UnknownError })
    }

    override suspend fun get(id: String): SalesIQResult<SalesIQConversation> {
        return buildLanlaNixResultModel(
            { ZSIQAVCallHelper.getCall(id) },
            { SalesIQError.CallNotAvailable })
    }

    // Checks the brand and calls availability first; a null result from dataCompletion is reported via failureCompletion.
    private suspend fun <T> buildLanlaNixResultModel(dataCompletion: suspend () -> T?, failureCompletion: suspend () -> SalesIQError): SalesIQResult<T> {
        // The checks run in a fixed order. A general brand error wins over CallsDisabled, and both
        // stop the flow before dataCompletion runs, so the helper is never queried when either
        // check fails.
        return withContext(Dispatchers.IO) {
            var mobilistenError = BrandHelper.getGeneralBrandError()
            if (mobilistenError != null) {
                return@withContext SalesIQResult.failure(mobilistenError)
            }
            if (!BrandHelper.isCallsEnabled()) {
                mobilistenError = SalesIQError.CallsDisabled
                return@withContext SalesIQResult.failure(mobilistenError)
            }
            // Only null counts as failure. For example, an empty list from getCalls() is still
            // returned as a success.
            dataCompletion()?.let {
                return@withContext SalesIQResult.success(it)
            }
            mobilistenError = failureCompletion()
            return@withContext SalesIQResult.failure(mobilistenError)
        }
    }

    companion object {
        /**
         * Hands the start's result to the caller's completion.
         */
        @JvmStatic
        fun deliverResult(completion: ((SalesIQResult<SalesIQConversation>) -> Unit)?, result: SalesIQResult<SalesIQConversation>) {
            completion?.invoke(result)
        }

        internal fun sendCallStateChangeCallback(
            callState: CallState?,
            callAction: CallAction?
        ) {
            // The work is launched rather than awaited, so this returns before any listener runs.
            // Inside the coroutine, the helper's listeners are notified before
            // MobilistenCallsApisHelper.
            MobilistenCoroutine.applicationMainScope.launch {
                ZSIQAVCallHelper.sendCallStateChangeCallback(callState, callAction)
                MobilistenCallsApisHelper.updateCallStateChange(callState, callAction)
            }
        }
    }
}
