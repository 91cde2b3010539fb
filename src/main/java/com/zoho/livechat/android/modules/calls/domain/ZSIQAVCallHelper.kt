/*
 * Holds the SDK's one link to the calls UI library: a ZSIQAVContract that is stored only when
 * ZSIQAVInitializer reports success. Every method that needs the library goes through getContract,
 * which runs init on demand and returns null until a contract exists. Those methods then do
 * nothing or fail. A call starts in two steps: initiateCallWithLanlaNixRtcpSDK opens the call UI
 * and gets its listener, then InitiateCallUseCase asks the server and hands that listener the
 * credentials. Realtime events come in through handleCallEvent, state changes fan out to
 * registered listeners, and titles and hidden components are kept in memory.
 */
package com.zoho.livechat.android.modules.calls.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.data.repositories.CallsRepository
import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApiImpl
import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApisHelper
import com.zoho.livechat.android.modules.calls.domain.entities.MediaAction
import com.zoho.livechat.android.modules.calls.domain.usecases.InitiateCallUseCase
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.usecases.StartNewConversationUseCase
import com.zoho.livechat.android.modules.conversations.models.SalesIQConversation
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.salesiq.mobilisten.calls.core.initializers.MobilistenCallsInitializer
import com.zoho.salesiq.mobilisten.calls.core.initializers.interfaces.MobilistenInitializerResult
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.config.StatusBarConfig
import com.zoho.zsiqcore.av.contracts.Result
import com.zoho.zsiqcore.av.contracts.ZSIQAVContract
import com.zoho.zsiqcore.av.contracts.ZSIQAVInitializer
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The chat SDK's side of audio calls: it starts the calls UI library through [ZSIQAVInitializer],
 * hands it the server's media credentials and keeps the app's calls API informed.
 */
object ZSIQAVCallHelper {

    /**
     * Set only in the initializer's success callback. It stays null until then, or for good if
     * success is never reported.
     */
    private var contract: ZSIQAVContract? = null
    /**
     * Set before either initializer is called, so any later init returns at once, even if no
     * contract has arrived yet.
     */
    private var initialized = false
    /**
     * A copy-on-write list lets listeners be added or removed while sendCallStateChangeCallback
     * iterates over it.
     */
    private val stateListeners = CopyOnWriteArrayList<(CallState?, CallAction?) -> Unit>()
    /**
     * One-shot: invokeEndCallResultCallback clears it after delivering a result.
     */
    private var endCallResultCallback: ((com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult<CallAction>) -> Unit)? = null
    /**
     * Names turned off through setVisibility. Any name absent from this set counts as visible.
     */
    private val hiddenComponents = HashSet<String>()
    private var onlineTitle: String? = null
    private var offlineTitle: String? = null
    /**
     * A getter, so the repository singleton is fetched at each use.
     */
    private val callsRepository get() = CallsRepository.getInstance()

    /**
     * Starts the calls UI library and the public calls API once; without the library there are
     * no calls.
     */
    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        if (initialized) return
        initialized = true
        // The contract is stored before create runs. getContract can therefore return it while the
        // library is still being set up with this SDK's CallApiImpl.
        ZSIQAVInitializer.init(object : Result<ZSIQAVContract> {
            override fun onSuccess(result: ZSIQAVContract) {
                contract = result
                result.create(application, CallApiImpl(), InitConfig(ZSIQAVTheme.MOBILISTEN))
            }
        })
        // The public calls API is set up on its own path. Its failure is only logged and does not
        // affect the calls UI contract.
        MobilistenCallsInitializer.initialize(object : MobilistenInitializerResult<MobilistenContract> {
            override fun onSuccess(result: MobilistenContract) {
                MobilistenCallsApisHelper.contract = result
                result.setApiInterface(application, MobilistenCallsApiImpl())
            }

            override fun onFailure(throwable: Throwable) {
                LiveChatUtil.log(throwable)
            }
        })
    }

    private fun getContract(): ZSIQAVContract? {
        // Lazy start: if nothing has called init yet, the application from MobilistenInitProvider
        // is used. With no application, the result is null and init is tried again on the next
        // call.
        if (!initialized) MobilistenInitProvider.application()?.let { init(it) }
        return contract
    }

    // region State

    @JvmStatic
    fun isCallsEnabled(): Boolean = BrandHelper.isCallsEnabled() && getContract() != null

    /**
     * Null when the library is unavailable.
     */
    @JvmStatic
    fun getCurrentState(): CallState? = getContract()?.ongoingCallState

    /**
     * False both when there is no contract and when the state is NONE.
     */
    @JvmStatic
    fun isCallInProgress(): Boolean = getCurrentState()?.let { it != CallState.NONE } ?: false

    /**
     * Null means there is no contract, not that the call is outgoing.
     */
    @JvmStatic
    fun isIncomingCall(): Boolean? = getContract()?.isInComingCall

    @JvmStatic
    fun getCurrentCallConversationId(): String? = getContract()?.ongoingCallConversationID

    @JvmStatic
    fun addOnCallStateChangeCallback(listener: (CallState?, CallAction?) -> Unit) {
        stateListeners.add(listener)
    }

    @JvmStatic
    fun removeOnCallStateChangeCallback(listener: (CallState?, CallAction?) -> Unit) {
        stateListeners.remove(listener)
    }

    /**
     * Listeners run synchronously on the caller's thread, in the order they were added.
     */
    @JvmStatic
    fun sendCallStateChangeCallback(callState: CallState?, callAction: CallAction?) {
        stateListeners.forEach { it(callState, callAction) }
    }

    // endregion

    // region Settings

    @JvmStatic
    fun setVisibility(componentName: String, visibility: Boolean) {
        // A set of hidden names: hiding a name twice has no further effect, and showing a name
        // that was never hidden changes nothing.
        if (visibility) hiddenComponents.remove(componentName) else hiddenComponents.add(componentName)
    }

    @JvmStatic
    fun isComponentVisible(componentName: String): Boolean = !hiddenComponents.contains(componentName)

    @JvmStatic
    fun setOnlineTitle(title: String?) {
        onlineTitle = title
    }

    @JvmStatic
    fun setOfflineTitle(title: String?) {
        offlineTitle = title
    }

    @JvmStatic
    fun updateReplyMessages(messages: List<String>) {
        // The library gets a new ArrayList copy, so later changes to the caller's list do not
        // reach it.
        getContract()?.updateReplyMessages(ArrayList(messages))
    }

    @JvmStatic
    fun updateConfigurations(isChatEnabled: Boolean) {
        // isChatEnabled decides whether the missed-call UI shows a chat button.
        getContract()?.updateConfiguration(ZSIQConfigurations(showMissedUIChatButton = isChatEnabled))
    }

    @JvmStatic
    fun updateInfoMessage(message: String) {
        // Launched in the application scope, so this method returns without waiting for the
        // library.
        MobilistenCoroutine.applicationScope.launch { getContract()?.updateInfoMessage(message) }
    }

    @JvmStatic
    fun updateCallFailed(error: Any?, log: String?) {
        getContract()?.updateCallFailed(error, log)
    }

    /** The credentials of an accepted call: a call the library shows as incoming joins its meeting, which the operator started. */
    @JvmStatic
    fun initiateRTCP(rtcpData: ZSIQAVRtcpData) {
        // The rtcp data is copied with isIncoming taken from the library's own flag. A null flag
        // counts as not incoming.
        getContract()?.let { it.initiateRTCP(rtcpData.copy(isIncoming = it.isInComingCall == true)) }
    }

    // endregion

    // region Screens

    @JvmStatic
    fun getCallStatusBar(context: Context, isDarkMode: Boolean): LinearLayout? =
        getContract()?.getCallStatusBar(context, StatusBarConfig(isDarkMode))

    @JvmStatic
    fun openCallScreen(context: Context) {
        getContract()?.enterFullScreen(context)
    }

    @JvmStatic
    fun enterPiPMode() {
        getContract()?.enterPiPMode()
    }

    // endregion

    // region Calls

    /**
     * Starts the calls UI for the chat and returns its listener for the media credentials; fails
     * with NoInternet offline and CallNotAvailable without the calls UI.
     */
    @JvmStatic
    suspend fun initiateCallWithLanlaNixRtcpSDK(context: Context, chat: SalesIQChat?, isDirectCall: Boolean): SalesIQResult<ZSIQAVStartCallListener> {
        // Connectivity is checked first, so an offline device reports NoInternet even when the
        // library is also missing.
        if (!com.zoho.livechat.android.config.DeviceConfig.isConnectedToInternet()) return SalesIQResult.failure(SalesIQError.NoInternet)
        val contract = getContract() ?: return SalesIQResult.failure(SalesIQError.CallNotAvailable)
        // The name shown falls back from the chat's attender, to the configured online title, to
        // the chat title.
        val metaData = ZSIQAVMetaData(
            name = chat?.attenderName ?: onlineTitle ?: ZohoSalesIQ.Chat.getTitle(),
            conversationId = chat?.convID,
            isDirectCall = isDirectCall,
        )
        val started = contract.startCall(context, metaData)
        // A failure becomes a DynamicError with the unknown error code. It carries the failure's
        // message, or an empty string when there is none.
        return started.fold(
            onSuccess = { SalesIQResult.success(it) },
            onFailure = { SalesIQResult.failure(SalesIQError.DynamicError(SalesIQResult.UNKNOWN_ERROR_CODE, it.message ?: "")) }
        )
    }

    /**
     * A call with the operator of an open chat, asked from the chat's menu.
     */
    @JvmStatic
    suspend fun startCallFromChat(activity: Activity, chat: SalesIQChat) {
        // Without a visitor id, neither the call UI nor the server request is started.
        val visitorId = chat.visitorid ?: return
        // The call UI starts first, so its listener exists when InitiateCallUseCase passes on the
        // credentials or the failure.
        val result = initiateCallWithLanlaNixRtcpSDK(activity, chat, false)
        if (result.isSuccess) {
            // The visitor id is passed as InitiateCallUseCase's chatId.
            InitiateCallUseCase(callsRepository).invoke(visitorId, chat.attenderName, result.data)
        } else {
            LiveChatUtil.log("Call could not start: ${result.error}")
        }
    }

    /**
     * A direct call the visitor starts from the app: it calls the brand's online operators.
     */
    @JvmStatic
    fun startCallWithLanlaNix(conversationId: String?, question: String?, departmentId: String?, appStatus: AppStatus, isReInitiate: Boolean) {
        // With no application, nothing happens, not even a message.
        val application = MobilistenInitProvider.application() ?: return
        // When calls are offline, the call UI shows the offline message and no request is sent.
        if (appStatus == AppStatus.CallOffline) {
            updateInfoMessage(application.getString(R.string.siq_error_conversation_embed_offline))
            return
        }
        // The rest runs in the application scope, so this method returns before the chat lookup
        // and the server request.
        MobilistenCoroutine.applicationScope.launch {
            val chat = conversationId?.let { CursorUtility.getChatFromConversationId(it) }
            val result = initiateCallWithLanlaNixRtcpSDK(application, chat, true)
            val visitorId = chat?.visitorid
            // There are three cases. A chat with a visitor id asks the server for its call
            // directly. A chat without one starts a new Audio conversation carrying the listener.
            // A failed start is logged. A successful start with no chat at all does nothing
            // further.
            if (result.isSuccess && visitorId != null) {
                InitiateCallUseCase(callsRepository).invoke(visitorId, chat.attenderName, result.data)
            } else if (result.isSuccess && chat != null) {
                // A call chat not yet on the server starts there as a call conversation, which then asks for its call.
                StartNewConversationUseCase(ConversationsRepository.getInstance(application)).invoke(
                    chat.convID, question, departmentId, ConversationType.Audio, false, false, null, null, DeviceConfig.getCurrentAppPageTitle(), result.data
                ).error?.let { result.data?.onFailure(it, it.message) }
            } else if (!result.isSuccess) {
                LiveChatUtil.log("Call could not start: ${result.error}")
            }
        }
    }

    /**
     * A new call chat, kept on the device until the server starts its conversation.
     */
    @JvmStatic
    fun newCallChat(): SalesIQChat {
        // One random UUID fills both of the first two constructor arguments.
        val conversationId = UUID.randomUUID().toString()
        val chat = SalesIQChat(conversationId, conversationId, null, com.zoho.livechat.android.config.LDChatConfig.getServerTime(), 1, SalesIQChat.Type.Call)
        // Stored on the device before it is returned, so it exists locally before any call starts
        // for it.
        CursorUtility.syncConversation(chat)
        return chat
    }

    /**
     * The public API's start: the conversation of id, or a new direct call.
     */
    @JvmStatic
    fun startCall(
        id: String?,
        displayActiveCall: Boolean,
        attributes: SalesIQConversationAttributes?,
        completion: (com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult<SalesIQConversation>) -> Unit,
    ) {
        // Fails at once with CallsDisabled when the brand disables calls or the library is
        // unavailable.
        if (!isCallsEnabled()) {
            completion(com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.failure(SalesIQError.CallsDisabled))
            return
        }
        // An ongoing call is not replaced. The completion gets the current call's conversation,
        // optionally after opening its screen. That is a success holding null if the conversation
        // is not on the device.
        if (isCallInProgress()) {
            if (displayActiveCall) MobilistenInitProvider.application()?.let { openCallScreen(it) }
            val current = getCurrentCallConversationId()?.let { CursorUtility.getChatFromConversationId(it) }
            completion(com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.success(current?.let { SalesIQConversation.from(it) }))
            return
        }
        // An id that is null or not found on the device starts a new call chat instead of failing.
        val chat = id?.let { CursorUtility.getChatFromConversationId(it) } ?: newCallChat()
        startCallWithLanlaNix(chat.convID, null, chat.deptid, BrandHelper.getCallAppStatus(chat.deptid), false)
        // Completion runs right after the start is launched, before the call UI or the server
        // answers, so their outcome never reaches it.
        completion(com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.success(SalesIQConversation.from(chat)))
    }

    /**
     * Ends the ongoing call; null when there was none.
     */
    @JvmStatic
    suspend fun end(): SalesIQConversation? {
        // The conversation id is read before endCall, so the id of the call being ended is the one
        // returned.
        if (!isCallInProgress()) return null
        val conversationId = getCurrentCallConversationId()
        endCall()
        return conversationId?.let { CursorUtility.getChatFromConversationId(it) }?.let { SalesIQConversation.from(it) }
    }

    @JvmStatic
    fun endCall() {
        // Ends the call by the library's own ongoing media id. Does nothing without a contract.
        getContract()?.makeCallEnd(getContract()?.ongoingCallMediaId)
    }

    @JvmStatic
    fun setEndCallResultCallback(callback: ((com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult<CallAction>) -> Unit)?) {
        endCallResultCallback = callback
    }

    @JvmStatic
    fun invokeEndCallResultCallback(result: com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult<CallAction>) {
        // The callback is cleared after use, so each callback set here receives at most one
        // result.
        endCallResultCallback?.invoke(result)
        endCallResultCallback = null
    }

    /**
     * The visitor's calls, newest first.
     */
    @JvmStatic
    fun getCalls(): List<SalesIQConversation> =
        CursorUtility.getChats().filter { it.type == SalesIQChat.Type.Call }.map { SalesIQConversation.from(it) }

    /**
     * Null both for an unknown id and for a chat that is not a call.
     */
    @JvmStatic
    fun getCall(id: String): SalesIQConversation? =
        CursorUtility.getChatFromConversationId(id)?.takeIf { it.type == SalesIQChat.Type.Call }?.let { SalesIQConversation.from(it) }

    @JvmStatic
    fun updateCurrentCallActivity(mediaAction: MediaAction, mediaId: String? = null, data: JsonObject? = null) {
        // Fire and forget: the result of the post is ignored. Without an explicit media id the
        // ongoing call's id is used, and if that is also null the repository posts to current.
        MobilistenCoroutine.applicationScope.launch {
            callsRepository.updateCallActivity(mediaAction, mediaId ?: getContract()?.ongoingCallMediaId, data)
        }
    }

    /**
     * A call event of the realtime connection: an operator calls the visitor, or the call's state
     * changed on the other side.
     */
    @JvmStatic
    fun handleCallEvent(event: JsonObject) {
        // Events that arrive before a contract exists are dropped.
        val contract = getContract() ?: return
        // A missing key and a JSON null both give a null id.
        val mediaId = event.get("media_id")?.takeIf { !it.isJsonNull }?.asString
        val conversationId = event.get("conversation_id")?.takeIf { !it.isJsonNull }?.asString
        // Dispatch is on the action string. Unknown actions are logged together with the whole
        // event.
        when (event.get("action")?.asString) {
            "invite" -> {
                // The incoming-call UI names the chat's attender when the conversation is on the
                // device; otherwise the name is null.
                val chat = conversationId?.let { CursorUtility.getChatFromConversationId(it) }
                contract.showIncomingCall(
                    MobilistenInitProvider.application(),
                    true,
                    ZSIQAVMetaData(mediaId = mediaId, name = chat?.attenderName, conversationId = conversationId)
                )
            }
            "accepted" -> contract.onCallAccepted()
            "rejected" -> contract.onCallRejected(mediaId)
            "missed" -> contract.onMissed()
            "ended" -> contract.updateCallEnd(mediaId)
            else -> LiveChatUtil.log("Unknown call event $event")
        }
    }

    // endregion

    // region Recording consent

    private fun isRecordingConsentNeeded(): Boolean = CommonUtil.getChannel()?.recording?.isEnabled == true

    /**
     * Asks the visitor to allow call recording when the brand records calls; otherwise the
     * listener hears "allowed" at once.
     */
    @JvmStatic
    fun showCallRecordingConsentIfNeeded(context: Context, listener: RecordingConsentResultListener): AlertDialog? {
        // When the channel does not record, the listener hears allowed at once, no dialog is
        // shown, and null is returned.
        if (!isRecordingConsentNeeded()) {
            listener.onResult(true, false)
            return null
        }
        // This variant always reports userNeverGiveConsentAgain as false.
        return showRecordingConsent(context) { allowed -> listener.onResult(allowed, false) }
    }

    @JvmStatic
    fun showCallRecordingConsentIfNeeded(activity: Activity, onResult: (Boolean) -> Unit): AlertDialog? {
        if (!isRecordingConsentNeeded()) {
            onResult(true)
            return null
        }
        return showRecordingConsent(activity, onResult)
    }

    private fun showRecordingConsent(context: Context, onResult: (Boolean) -> Unit): AlertDialog? {
        // The dialog uses the SDK's style for the current theme mode rather than the caller's
        // theme.
        val themed = ContextThemeWrapper(context, ZohoSalesIQ.getStyleForCurrentThemeMode())
        // Both button listeners get the same ObjectRef holding the callback. handleDialogClick and
        // handleAlternateDialogClick read a callback back from such a ref.
        val resultRef = Ref.ObjectRef<(Boolean) -> Unit>().apply { element = onResult }
        // The channel's own consent message is preferred over the built-in one. The dialog is not
        // cancelable, so back and outside taps do not close it.
        return MobilistenAlertDialog.display(
            themed,
            themed.getString(R.string.siq_call_recording_consent_title),
            CommonUtil.getChannel()?.recording?.callConsentMessage ?: themed.getString(R.string.siq_call_recording_consent_message),
            themed.getString(R.string.siq_call_recording_consent_accept),
            CallDialogClickListener(0, resultRef),
            null,
            themed.getString(R.string.siq_call_recording_consent_decline),
            CallDialogClickListener(1, resultRef),
            isCancelable = false,
        )
    }

    /**
     * Accept of the recording consent dialog.
     */
    @JvmStatic
    fun handleDialogClick(dialogRef: Ref.ObjectRef<*>?, dialogInterface: DialogInterface, which: Int) {
        // The cast is unchecked. A ref that is null or does not hold a one-argument function skips
        // the callback, but the dialog is still dismissed.
        @Suppress("UNCHECKED_CAST")
        (dialogRef?.element as? (Boolean) -> Unit)?.invoke(true)
        dialogInterface.dismiss()
    }

    /**
     * Decline of the recording consent dialog.
     */
    @JvmStatic
    fun handleAlternateDialogClick(dialogRef: Ref.ObjectRef<*>?, dialogInterface: DialogInterface, which: Int) {
        @Suppress("UNCHECKED_CAST")
        (dialogRef?.element as? (Boolean) -> Unit)?.invoke(false)
        dialogInterface.dismiss()
    }

    // endregion
}
