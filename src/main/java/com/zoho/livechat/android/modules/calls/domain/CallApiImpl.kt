/*
 * Connects the call engine's ZSIQCallApi events to the chat SDK. The overrides receive call events
 * such as accept, invite, connect, end, state change, reply and alerts. They turn each event into
 * repository use-case calls, local chat broadcasts and updates to the current call activity
 * through ZSIQAVCallHelper. Use cases and repositories are built lazily from the Application held
 * by MobilistenInitProvider, so nothing is created until an event needs it. Call endings branch on
 * direct versus regular calls and, for direct calls, on the stored chat's type; onCallEnded then
 * clears the shared call flags in SalesIQCache, while isAcceptTriggered keeps onAccept from
 * sending a second accept while one is pending.
 */
package com.zoho.livechat.android.modules.calls.domain

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.view.ContextThemeWrapper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.api.CloseChat
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.UrlUtil
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.calls.data.repositories.CallsRepository
import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApiImpl
import com.zoho.livechat.android.modules.calls.domain.entities.MediaAction
import com.zoho.livechat.android.modules.calls.domain.usecases.CheckCallStatusUseCase
import com.zoho.livechat.android.modules.calls.domain.usecases.InitiateCallUseCase
import com.zoho.livechat.android.modules.calls.domain.usecases.UpdateCallActionUseCase
import com.zoho.livechat.android.modules.calls.domain.usecases.UpdateCallConnectedUseCase
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.common.ui.lifecycle.SalesIQActivitiesManager
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.usecases.MissConversationUseCase
import com.zoho.livechat.android.modules.conversations.domain.usecases.UpdateConversationUseCase
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.usecases.SendMessageUseCase
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.vibrateOneShot
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import com.zoho.zsiqcore.av.listeners.AlertDialogType
import com.zoho.zsiqcore.av.listeners.ZSIQEventCompletionListener
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CallApiImpl : ZSIQCallApi {

    /**
     * Repositories come from their singletons. The lazy delegates put off getInstance until first
     * use, so the ones that need the Application only resolve it once a call event reaches them.
     */
    private val callsRepository by lazy { CallsRepository.getInstance() }

    private val conversationsRepository by lazy {
        ConversationsRepository.getInstance(getApplication())
    }

    private val messagesRepository by lazy {
        MessagesRepository.getInstance(getApplication())
    }

    /**
     * Reads stored chats by conversation id. It decides how a direct call ends, picks the chat for
     * replies and fills the refresh broadcast.
     */
    private val conversationsLocalDataSource by lazy { ConversationsLocalDataSource() }

    /**
     * Each use case wraps one of the repositories above and is built once, on first access.
     */
    private val initiateCallUseCase by lazy { InitiateCallUseCase(callsRepository) }

    private val updateCallActionUseCase by lazy { UpdateCallActionUseCase(callsRepository) }

    private val sendMessageUseCase by lazy { SendMessageUseCase(messagesRepository) }

    private val missConversationUseCase by lazy { MissConversationUseCase(conversationsRepository) }

    private val updateConversationUseCase by lazy { UpdateConversationUseCase(conversationsRepository) }

    private val updateCallConnectedUseCase by lazy { UpdateCallConnectedUseCase(callsRepository) }

    private val checkCallStatusUseCase by lazy { CheckCallStatusUseCase(callsRepository) }

    /**
     * True only while an accept request is in flight. onAccept sets it before calling the server
     * and clears it on a null mediaId, on success and on failure. A repeated accept during that
     * window only reports accept_in_progress = true and returns.
     */
    private var isAcceptTriggered = false

    /**
     * Turns the callback-based CloseChat request into a suspend call. The coroutine waits until
     * CloseChat reports success, error or completion, and each report is passed on to
     * closeChatCallback before resuming, so callers continue only after the close has an outcome.
     */
    private suspend fun closeChat(conversationId: String, closeChatCallback: ApiResponseCallback) {
        suspendCoroutine<Unit> { continuation ->
            // Forwards the result to the given callback and resumes once the request is over
            val callback = object : ApiResponseCallback {
                override fun onSuccess() {
                    closeChatCallback.onSuccess()
                    continuation.resume(Unit)
                }

                override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) {
                    closeChatCallback.onError(chatId, errorCode, errorMessage)
                    continuation.resume(Unit)
                }

                override fun onComplete() {
                    closeChatCallback.onComplete()
                    continuation.resume(Unit)
                }
            }
            CloseChat().request(conversationId, callback)
        }
    }

    /**
     * Maps CloseChat's outcome onto the end-call result callback for the given action. Success
     * reports the action, an error reports its code and message, and onComplete is reported as a
     * failure with UnknownError's code and message. An onError with a null errorMessage sends
     * nothing, because the failure branch needs both code and message.
     */
    private fun createCloseChatCallback(callAction: CallAction) = object : ApiResponseCallback {
        override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) {
            invokeEndCallResultCallbackIfNeeded(
                isSuccess = false,
                callAction = callAction,
                errorCode = errorCode,
                errorMessage = errorMessage
            )
        }

        override fun onSuccess() {
            invokeEndCallResultCallbackIfNeeded(
                isSuccess = true,
                callAction = callAction
            )
        }

        override fun onComplete() {
            invokeEndCallResultCallbackIfNeeded(
                isSuccess = false,
                callAction = callAction,
                errorCode = SalesIQError.UnknownError.code,
                errorMessage = SalesIQError.UnknownError.message
            )
        }
    }

    /**
     * Shows a two-button dialog using the context's colorAccent for both buttons. Positive runs
     * the type-specific action in handlePositiveButtonClick and then dismisses; negative answers
     * the listener with false.
     */
    private fun displayAlertDialog(
        context: Context,
        message: String,
        alertDialogType: AlertDialogType,
        listener: ZSIQEventCompletionListener<Boolean>
    ) {
        MobilistenAlertDialog.display(
            context,
            title = null,
            message,
            positiveButtonText = context.getString(R.string.livechat_permission_positive),
            positiveButtonClickListener = { dialogInterface, _ ->
                handlePositiveButtonClick(context, alertDialogType, listener)
                dialogInterface.dismiss()
            },
            positiveButtonTextColor = context.getColorAttribute(
                androidx.appcompat.R.attr.colorAccent
            ),
            negativeButtonText = context.getString(R.string.siq_permission_negative_button_text),
            negativeButtonClickListener = { _, _ ->
                listener.onResult(false)
            },
            negativeButtonTextColor = context.getColorAttribute(
                androidx.appcompat.R.attr.colorAccent
            ),
            isCancelable = false
        )
    }

    /**
     * Returns the text to show, or null when no dialog should appear. CALL builds a permission
     * rationale. DIRECT_CALL_END_ALERT answers true at once. RECORDING_CONSENT hands over to the
     * consent flow and forwards its isRecordingAllowed. Every other type, such as
     * DISPLAY_OVER_OTHER_APP, gets the floating-window text. For DIRECT_CALL_END_ALERT and
     * RECORDING_CONSENT the listener is answered here, since showAlertDialog shows nothing for a
     * null message.
     */
    private fun getAlertDialogMessage(
        alertDialogType: AlertDialogType,
        data: Any?,
        context: Context,
        listener: ZSIQEventCompletionListener<Boolean>
    ): String? = when (alertDialogType) {
        AlertDialogType.CALL -> {
            getCallPermissionMessage(data, context, listener)
        }

        AlertDialogType.DIRECT_CALL_END_ALERT -> {
            listener.onResult(true)
            null
        }

        AlertDialogType.RECORDING_CONSENT -> {
            ZSIQAVCallHelper.showCallRecordingConsentIfNeeded(context, object : RecordingConsentResultListener() {
                override fun onResult(isRecordingAllowed: Boolean, userNeverGiveConsentAgain: Boolean) {
                    listener.onResult(isRecordingAllowed)
                }
            })
            null
        }

        else -> {
            context.getString(R.string.siq_permission_call_floating_window)
        }
    }

    /**
     * Precondition: the provider has already stored the Application. Otherwise the !! throws a
     * NullPointerException on first use of any lazy repository that needs it.
     */
    private fun getApplication(): Application {
        return MobilistenInitProvider.application()!!
    }

    /**
     * Shared scope for the background work started by the non-suspending overrides
     * onReplyMessageAction and onStateChange.
     */
    private fun getApplicationScope(): CoroutineScope {
        return MobilistenCoroutine.applicationScope
    }

    /**
     * Chooses the rationale from the permission list passed in data. Both RECORD_AUDIO and
     * BLUETOOTH_CONNECT get the combined text; otherwise the text for whichever one is present is
     * used. For example, listOf(RECORD_AUDIO) yields the record-audio text. A list with neither
     * answers false and returns null. Data that is not a list returns null without answering the
     * listener.
     */
    private fun getCallPermissionMessage(
        data: Any?,
        context: Context,
        listener: ZSIQEventCompletionListener<Boolean>
    ): String? {
        var rationale: String? = null
        if (data is List<*>) {
            if (data.contains(Manifest.permission.RECORD_AUDIO) && data.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                rationale = context.getString(R.string.siq_permission_call_record_audio_and_bluetooth_connect)
            } else if (data.contains(Manifest.permission.RECORD_AUDIO)) {
                rationale = context.getString(R.string.siq_permission_call_record_audio)
            } else if (data.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                rationale = context.getString(R.string.siq_permission_call_bluetooth_connect)
            } else {
                LiveChatUtil.log("Calls: Permission not found")
                listener.onResult(false)
            }
        }
        return rationale
    }


    /**
     * Handles a direct call whose conversation is of type Chat. END and CANCEL are sent as call
     * actions for the current call's conversation and this mediaId, and the server result goes to
     * the end-call callback. Any other action, such as MISS or REJECT, only logs. A null mediaId
     * sends nothing.
     */
    private suspend fun handleChatCallEnd(callAction: CallAction, mediaId: String?) {
        when (callAction) {
            CallAction.END -> {
                mediaId?.let {
                    val result = updateCallActionUseCase.invoke(CallAction.END, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
                    invokeEndCallResultCallbackIfNeeded(result, CallAction.END)
                }
            }

            CallAction.CANCEL -> {
                mediaId?.let {
                    val result = updateCallActionUseCase.invoke(CallAction.CANCEL, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
                    invokeEndCallResultCallbackIfNeeded(result, callAction = CallAction.CANCEL)
                }
            }

            else -> {
                LiveChatUtil.log("onCallEnded: conversationId is null")
            }
        }
    }


    /**
     * The chat looked up by conversationId decides the route. Type Chat ends the call as a media
     * action. Any other type, or no stored chat, ends the conversation itself by closing or
     * missing it.
     */
    private suspend fun handleDirectCallEnd(
        callAction: CallAction,
        mediaId: String?,
        conversationId: String?,
        closeChatCallback: ApiResponseCallback
    ) {
        val chat = conversationsLocalDataSource.getChatFromConversationId(conversationId)
        if (chat?.type == SalesIQChat.Type.Chat) {
            handleChatCallEnd(callAction, mediaId)
        } else {
            handleNonChatCallEnd(callAction, conversationId, closeChatCallback)
        }
    }

    /**
     * END closes the conversation. CANCEL marks it missed as a transfer call, and any other action
     * marks it missed plainly and is reported as MISS. If the miss fails because the chat is
     * already connected, the chat is closed instead, and the close callback reports under the
     * original callAction. Example: REJECT on a connected chat makes the miss fail, closeChat
     * runs, and a successful close reports REJECT.
     */
    private suspend fun handleNonChatCallEnd(
        callAction: CallAction,
        conversationId: String?,
        closeChatCallback: ApiResponseCallback
    ) {
        if (conversationId == null) {
            LiveChatUtil.log("onCallEnded: conversationId is null")
            return
        }

        when (callAction) {
            CallAction.END -> {
                closeChat(conversationId, closeChatCallback)
            }

            CallAction.CANCEL -> {
                val result = missConversationUseCase.invoke(conversationId, isTransferCall = true)
                // A connected chat can't be missed, so it is closed instead
                if (!result.isSuccess && result.isConnectedChatCannotBeMissed()) {
                    closeChat(conversationId, closeChatCallback)
                } else {
                    invokeEndChatCallResultCallbackIfNeeded(result, callAction = CallAction.CANCEL)
                }
            }

            else -> {
                val result = missConversationUseCase.invoke(conversationId)
                if (!result.isSuccess && result.isConnectedChatCannotBeMissed()) {
                    closeChat(conversationId, closeChatCallback)
                } else {
                    invokeEndChatCallResultCallbackIfNeeded(result, callAction = CallAction.MISS)
                }
            }
        }
    }

    /**
     * Tells whether the error maps to the Conversations module's ConnectedChatCannotBeMissed. It
     * is only called after isSuccess is false, because it casts error to SalesIQResult.Error. The
     * full names are needed because the imported SalesIQError is the class from
     * ui.result.entities, not this one.
     */
    private fun SalesIQResult<Unit>.isConnectedChatCannotBeMissed(): Boolean {
        return com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.getErrorData(
            error as SalesIQResult.Error,
            com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.Module.Conversations
        ) == com.zoho.livechat.android.modules.common.ui.entities.SalesIQError.Conversations.ConnectedChatCannotBeMissed
    }

    /**
     * CALL opens this app's system details settings so the user can change permissions, reports
     * the microphone state and answers true. DISPLAY_OVER_OTHER_APP opens the overlay permission
     * screen on API 23 and above and answers true; earlier versions answer false, since that
     * settings action only exists from API 23. RECORDING_CONSENT reruns the consent flow and
     * answers true whatever the choice. Other types do nothing and leave the listener unanswered.
     */
    private fun handlePositiveButtonClick(
        context: Context,
        alertDialogType: AlertDialogType,
        listener: ZSIQEventCompletionListener<Boolean>
    ) {
        when (alertDialogType) {
            AlertDialogType.CALL -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                // The check runs right after startActivity returns, so it reports the permission
                // as it stood when the button was tapped.
                updateMediaPermissionsActivity(context)
                listener.onResult(true)
            }

            AlertDialogType.DIRECT_CALL_END_ALERT -> {
                listener.onResult(true)
            }

            AlertDialogType.RECORDING_CONSENT -> {
                ZSIQAVCallHelper.showCallRecordingConsentIfNeeded(context, object : RecordingConsentResultListener() {
                    override fun onResult(isRecordingAllowed: Boolean, userNeverGiveConsentAgain: Boolean) {
                        listener.onResult(true)
                    }
                })
            }

            AlertDialogType.DISPLAY_OVER_OTHER_APP -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.packageName)
                    )
                    context.startActivity(intent)
                    listener.onResult(true)
                } else {
                    listener.onResult(false)
                }
            }

            else -> {}
        }
    }

    /**
     * If the ChatActivity underneath shows another chat, it is finished and the target
     * conversation opened in its place. The chat is compared by its chatId, falling back to the
     * chat's chid. If it already shows this chat, it is kept. In both cases a broadcast asks the
     * chat window to show the keyboard.
     */
    private fun handlePreviousChatActivity(
        previousActivity: ChatActivity,
        chat: SalesIQChat?,
        currentActivity: Activity?,
        conversationId: String?
    ) {
        val chatId = previousActivity.chatId ?: previousActivity.lanlaNixChat?.chid
        if (chatId != chat?.chid) {
            previousActivity.finish()
            ConversationsHelper.open(
                currentActivity,
                conversationId,
                isFromPush = true
            )
        }
        val intent = Intent("receivelivechat")
        intent.putExtra("message", "show_keyboard_in_chat_window")
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent)

    }

    /**
     * Handles regular, non-direct calls. Each action is sent as it is for the current call's
     * conversation and this mediaId, and the result is reported under that action. A null mediaId
     * sends nothing.
     */
    private suspend fun handleRegularCallEnd(callAction: CallAction, mediaId: String?) {
        when (callAction) {
            CallAction.END -> {
                mediaId?.let {
                    val result = updateCallActionUseCase.invoke(CallAction.END, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
                    invokeEndCallResultCallbackIfNeeded(result, CallAction.END)
                }
            }

            else -> {
                mediaId?.let {
                    val result = updateCallActionUseCase.invoke(callAction, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
                    invokeEndCallResultCallbackIfNeeded(result, callAction)
                }
            }
        }
    }

    /**
     * First brings the conversation on screen, reusing or replacing a ChatActivity that sits below
     * the current activity, and only then sends the reply text, if any.
     */
    private suspend fun handleReplyMessageAction(
        currentActivity: Activity?,
        conversationId: String?,
        chat: SalesIQChat?,
        message: String?
    ) {
        val previousActivity = SalesIQActivitiesManager.getInstance().previousActivity
        if (previousActivity is ChatActivity) {
            handlePreviousChatActivity(previousActivity, chat, currentActivity, conversationId)
        } else currentActivity?.let {
            ConversationsHelper.open(
                it,
                conversationId,
                isFromPush = true
            )
        }

        if (!message.isNullOrEmpty()) {
            sendReplyMessageIfPossible(chat, message)
        }
    }

    /**
     * Builds the RTCP session data from the accept response and hands it to ZSIQAVCallHelper to
     * start media. The response's clientOtp, conference key, user id, mediaId and recording type
     * are passed through, the service URL comes from UrlUtil, and recording is always passed as
     * allowed.
     */
    private fun initiateRTCP(response: MediaResponse) {
        // labelRes is 0 when the app has no label resource, so the raw label is used. If both are
        // missing, the fixed default name applies.
        val appName: String = getApplication().applicationInfo?.let {
            if (it.labelRes > 0) getApplication().getString(it.labelRes) else it.nonLocalizedLabel?.toString()
        } ?: "Mobilisten"

        val appId: String? = getApplication().packageName

        val accountName: String? = response.rtcpCredential?.clientOtp
        val conferenceKey: String? = response.rtcpCredential?.conferenceKey
        val userId: String? = response.rtcpCredential?.userId
        val mediaId: String? = response.mediaId
        val recordingType: String? = response.recordingType
        val serviceUrl: String = UrlUtil.getServiceUrl()

        val isRecordingAllowed: Boolean = true

        val rtcpData = ZSIQAVRtcpData(
            appName = appName,
            packageName = appId,
            clientOtp = accountName,
            callKey = conferenceKey,
            userId = userId,
            mediaId = mediaId,
            recordingType = recordingType,
            isRecordingAllowed = isRecordingAllowed,
            baseUrl = serviceUrl
        )

        ZSIQAVCallHelper.initiateRTCP(rtcpData)
    }

    /**
     * Reports success with the action when isSuccess is true and an action is given. Otherwise it
     * reports a DynamicError only when both code and message exist. Any other case, such as
     * success with a null action or a failure without a message, reports nothing.
     */
    private fun invokeEndCallResultCallbackIfNeeded(
        isSuccess: Boolean,
        callAction: CallAction?,
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        if (isSuccess && callAction != null) {
            ZSIQAVCallHelper.invokeEndCallResultCallback(
                com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.success(callAction)
            )
        } else if (errorCode != null && errorMessage != null) {
            ZSIQAVCallHelper.invokeEndCallResultCallback(
                com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.failure(
                    SalesIQError.DynamicError(
                        code = errorCode,
                        message = errorMessage
                    )
                )
            )
        }
    }

    /**
     * Adapts a conversation use-case result. The error code and message come from the result's
     * error and are null when it has none.
     */
    private fun invokeEndChatCallResultCallbackIfNeeded(
        result: SalesIQResult<Unit>,
        callAction: CallAction? = null
    ) {
        invokeEndCallResultCallbackIfNeeded(
            isSuccess = result.isSuccess,
            callAction,
            errorCode = result.error?.code,
            errorMessage = result.error?.message
        )
    }

    /**
     * Does the same for a call-action result carrying a MediaResponse, whose data is not read
     * here.
     */
    private fun invokeEndCallResultCallbackIfNeeded(
        result: SalesIQResult<MediaResponse>,
        callAction: CallAction? = null
    ) {
        invokeEndCallResultCallbackIfNeeded(
            isSuccess = result.isSuccess,
            callAction,
            errorCode = result.error?.code,
            errorMessage = result.error?.message
        )
    }

    /**
     * Runs last in onCallEnded. A missed call that is the pending invitation clears it from the
     * call UI. A known conversation triggers the state-change callback. Then the invitation id and
     * the three outgoing-call UI flags are cleared so the next call starts from a clean state.
     */
    private fun resetCallState(callAction: CallAction, mediaId: String?, conversationId: String?) {
        // Example: with callInvitationMediaId m1, MISS for m1 clears the invitation, while END for
        // m1 or MISS for m2 does not.
        if (SalesIQCache.instance.callInvitationMediaId == mediaId && callAction == CallAction.MISS) {
            ZSIQAVCallHelper.updateCurrentCallActivity(MediaAction.AudioInvitationCleared, mediaId)
        }
        conversationId?.let {
            // Only the action is sent here and the state is null; onStateChange does the reverse.
            MobilistenCallsApiImpl.sendCallStateChangeCallback(null, callAction)
        }
        SalesIQCache.instance.apply {
            callInvitationMediaId = null
            isOutgoingCallUIShown = false
            isOutgoingCallUICleared = false
            waitingForOutgoingCallUI = false
        }
    }

    /**
     * Sends the message into the chat using its conversation id, chid and visitorid. Nothing is
     * sent when chat is null or has no visitorid.
     */
    private suspend fun sendReplyMessageIfPossible(chat: SalesIQChat?, message: String) {
        if (chat == null) {
            LiveChatUtil.log("onReplyMessageAction: chat is null")
            return
        }

        // The same server timestamp fills both time arguments of the message.
        val msgtime = LDChatConfig.getServerTime().toString()
        if (isNotNullAndEmpty(message) && chat.visitorid != null) {
            sendMessageUseCase.invoke(
                chat.convID,
                chat.chid,
                chat.visitorid!!,
                msgtime,
                msgtime,
                message
            )
        }
    }

    /**
     * Maps the ending action to its media action: END, CANCEL, MISS and REJECT each have one, and
     * other actions get none. When a mediaId exists, it updates the current call activity with
     * JSON holding is_direct_call, the conversation_id if known and, on failure, the throwable's
     * message and stack trace. Example: MISS on a direct call in conversation c1 with no throwable
     * sends AudioMiss with is_direct_call true and conversation_id c1.
     */
    private fun updateCallActivity(
        callAction: CallAction,
        mediaId: String?,
        isDirectCall: Boolean,
        conversationId: String?,
        throwable: Throwable?
    ) {
        val mediaAction = when (callAction) {
            CallAction.END -> MediaAction.AudioEnd
            CallAction.CANCEL -> MediaAction.AudioCancel
            CallAction.MISS -> MediaAction.AudioMiss
            CallAction.REJECT -> MediaAction.AudioReject
            else -> {
                LiveChatUtil.log("onCallEnded: callAction is null")
                null
            }
        }

        if (mediaAction != null && mediaId != null) {
            val data = JsonObject()
            data.addProperty("is_direct_call", isDirectCall)
            conversationId?.let {
                data.addProperty("conversation_id", conversationId)
            }

            if (throwable != null) {
                data.addProperty("error_message", throwable.message)
                data.addProperty("error_stack_trace", throwable.stackTraceToString())
            }

            ZSIQAVCallHelper.updateCurrentCallActivity(mediaAction, mediaId, data)
        }
    }

    /**
     * Reports the microphone permission of the package from MobilistenUtil as allowed or blocked.
     * Only RECORD_AUDIO is checked, and nothing is reported when no package name is available.
     */
    private fun updateMediaPermissionsActivity(context: Context) {
        MobilistenUtil.getPackageName()?.let { packageName ->
            val permissions = listOf(
                Manifest.permission.RECORD_AUDIO
            )
            permissions.forEach { permission ->
                if (permission == Manifest.permission.RECORD_AUDIO) {
                    val granted = context.packageManager?.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED
                    if (granted) {
                        ZSIQAVCallHelper.updateCurrentCallActivity(MediaAction.AudioMicPermissionAllowed)
                    } else {
                        ZSIQAVCallHelper.updateCurrentCallActivity(MediaAction.AudioMicPermissionBlocked)
                    }
                } else {
                    LiveChatUtil.log("Calls: Permission not found(positive_button)")
                    return@forEach
                }
            }
        }
    }

    /**
     * Returns the status from the call status use case, or an empty string when it has no data.
     */
    override suspend fun checkStatus(mediaId: String?): String {
        return checkCallStatusUseCase.invoke(mediaId).data?.status ?: ""
    }

    /**
     * Socket hook from the call engine; connecting always asks LDChatConfig for the WMS
     * connection.
     */
    override suspend fun connectSocket() {
        Log.d(TAG, "connectSocket: ")
        LDChatConfig.connectToWMS()
    }

    /**
     * The socket is put on hold only when no app activity is in the foreground, so a chat on
     * screen keeps its connection after the call.
     */
    override fun disConnectSocket() {
        Log.d(TAG, "disConnectSocket: ")
        if (!SalesIQActivitiesManager.isAppInForeground()) {
            LiveChatAdapter.hold()
        }
    }

    /**
     * Reports AudioAccept first, with accept_in_progress telling whether an earlier accept is
     * still pending, and only then applies the guard. A null mediaId stops with the guard cleared.
     * Otherwise ACCEPT is sent for the current conversation. On success the response's RTCP data
     * starts media; on failure the call is marked failed under ACCEPT. Example: on two quick taps,
     * the second sees isAcceptTriggered true, reports accept_in_progress = true and returns.
     */
    override suspend fun onAccept(
        mediaId: String?,
        conversationId: String?,
        isDirectCall: Boolean,
        isTransferCall: Boolean
    ) {
        Log.d(TAG, "onAccept: $mediaId")
        val mediaAction = MediaAction.AudioAccept
        val data = JsonObject()
        data.addProperty("accept_in_progress", isAcceptTriggered)
        ZSIQAVCallHelper.updateCurrentCallActivity(mediaAction, mediaId, data)

        if (isAcceptTriggered) return
        isAcceptTriggered = true
        if (mediaId == null) {
            LiveChatUtil.log("onAccept: mediaId is null")
            isAcceptTriggered = false
            return
        }
        val result = updateCallActionUseCase.invoke(CallAction.ACCEPT, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
        if (result.isSuccess) {
            val response = result.data
            isAcceptTriggered = false
            response?.let {
                initiateRTCP(it)
            }
        }

        if (!result.isSuccess) {
            val error = result.error as SalesIQResult.Error
            isAcceptTriggered = false
            ZSIQAVCallHelper.updateCallFailed(error, CallAction.ACCEPT.name)
        }
    }

    /**
     * AudioConnect is reported in both paths. Only a non-null mediaId is also sent to the server
     * as connected, and the elvis log runs only when the use case returns null.
     */
    override suspend fun onCallConnected(mediaId: String?) {
        Log.d(TAG, "onCallConnected: $mediaId")
        if (mediaId == null) {
            LiveChatUtil.log("onCallConnected: mediaId is null")
            ZSIQAVCallHelper.updateCurrentCallActivity(MediaAction.AudioConnect, mediaId)
            return
        }

        updateCallConnectedUseCase.invoke(mediaId) ?: LiveChatUtil.log("onCallConnected: mediaId is null")
        ZSIQAVCallHelper.updateCurrentCallActivity(MediaAction.AudioConnect, mediaId)
    }

    /**
     * Order matters here. First the server or conversation side is ended, which fires the end-call
     * result callback. Then the call activity gets the ending media action, and only after that is
     * the shared state in SalesIQCache reset. The close-chat callback is built up front, so a
     * direct call that ends by closing its chat reports under this callAction.
     */
    override suspend fun onCallEnded(
        callAction: CallAction, mediaId: String?,
        isDirectCall: Boolean,
        conversationId: String?,
        isTransferCall: Boolean,
        isAutoReject: Boolean,
        throwable: Throwable?
    ) {
        Log.d(TAG, "onCallEnded: $mediaId $isDirectCall $callAction $conversationId")
        val closeChatCallback = createCloseChatCallback(callAction)

        if (isDirectCall) {
            handleDirectCallEnd(callAction, mediaId, conversationId, closeChatCallback)
        } else {
            handleRegularCallEnd(callAction, mediaId)
        }
        updateCallActivity(callAction, mediaId, isDirectCall, conversationId, throwable)
        resetCallState(callAction, mediaId, conversationId)
    }

    /**
     * Adds nothing to the interface's default implementation.
     */
    override suspend fun onHold(mediaId: String, isOnHold: Boolean) {
        super.onHold(mediaId, isOnHold)
    }

    /**
     * Sends INVITE for the current conversation when a mediaId exists. In both paths the call UI's
     * chat-enabled setting is refreshed from LiveChatUtil.
     */
    override suspend fun onInvite(mediaId: String?) {
        Log.d(TAG, "onInvite: $mediaId")
        if (mediaId == null) {
            LiveChatUtil.log("onInvite: mediaId is null")
            ZSIQAVCallHelper.updateConfigurations(isChatEnabled = LiveChatUtil.isChatEnabled())
            return
        }

        updateCallActionUseCase.invoke(CallAction.INVITE, ZSIQAVCallHelper.getCurrentCallConversationId(), mediaId)
            ?: LiveChatUtil.log("onInvite: mediaId is null")
        ZSIQAVCallHelper.updateConfigurations(isChatEnabled = LiveChatUtil.isChatEnabled())
    }

    /**
     * Restarts a call for the conversation. If a stored chat has a chid, its conversation is
     * updated, the chat is reloaded from LDChatConfig on the IO dispatcher, and a broadcast
     * carries the chid as chid and chat_id and the convID as acknowledgement_key. Regular calls
     * then start through the RTCP SDK and, on success, the call is registered with the visitor id
     * and attender name. A NoInternet failure shows the no-internet text in the call UI.
     */
    override suspend fun onReInitiateCall(isDirectCall: Boolean, conversationId: String?) {
        super.onReInitiateCall(isDirectCall, conversationId)

        var chat = conversationsLocalDataSource.getChatFromConversationId(conversationId)
        if (chat?.chid != null) {
            // The !! is needed because chat is a var, which Kotlin cannot smart-cast after the
            // null check.
            updateConversationUseCase.invoke(chat!!.chid!!, null, 0L, 0L)
            chat = withContext(Dispatchers.IO) {
                LDChatConfig.getChat(chat!!.chid)
            }
            val localBroadcastManager = LocalBroadcastManager.getInstance(MobilistenInitProvider.application()!!)
            val newChatIntent = Intent("receivelivechat")
            newChatIntent.apply {
                chat?.chid?.let {
                    putExtra("chid", it)
                    putExtra("chat_id", it)
                }
                chat?.convID?.let { putExtra("acknowledgement_key", it) }
            }
            localBroadcastManager.sendBroadcast(newChatIntent)
        }
        // Direct calls restart through startCallWithLanlaNix and skip the RTCP path below.
        if (isDirectCall) {
            ZSIQAVCallHelper.startCallWithLanlaNix(
                chat?.convID,
                null,
                chat?.deptid,
                BrandHelper.getCallAppStatus(chat?.deptid),
                true
            )
            return
        }

        val response = ZSIQAVCallHelper.initiateCallWithLanlaNixRtcpSDK(getApplication(), chat, isDirectCall)
        if (response.isSuccess) {
            val result = response.data
            // Precondition: chat and its visitorid are non-null here; otherwise the !! throws.
            initiateCallUseCase.invoke(chat?.visitorid!!, chat?.attenderName, result)
        }
        if (!response.isSuccess) {
            val error = response.error as SalesIQError
            // Only NoInternet shows a message; other errors produce no message.
            when (error) {
                SalesIQError.NoInternet -> {
                    val appResources = getApplication()
                    val noIntMsg = appResources.getString(R.string.livechat_common_nointernet)
                    ZSIQAVCallHelper.updateInfoMessage(noIntMsg)
                }
            }
        }
    }

    /**
     * This override does not suspend, so the chat lookup runs in the application scope. With a
     * conversation id, the stored chat decides whether the id is kept, then the target is opened
     * and the reply sent. Without an id, ConversationsHelper.open gets a null conversation and no
     * reply is sent. mediaId is only logged.
     */
    override fun onReplyMessageAction(
        context: Context,
        conversationId: String?,
        mediaId: String?,
        message: String?
    ) {
        Log.d(TAG, "onReplyMessageAction: $context $message $conversationId $mediaId")
        // A var shadows the parameter so the coroutine can clear the id for conversations that are
        // not of type Chat.
        var conversationId: String? = conversationId
        // The current activity is captured before the launch, and this activity is the one used to
        // open the chat.
        val chatActivity = LanlaNixApplicationManager.getCurrentActivity()
        if (conversationId != null) {
            getApplicationScope().launch {
                val chat = conversationsLocalDataSource.getChatFromConversationId(conversationId)
                // Only conversations of type Chat are opened by their id
                if (chat?.type != SalesIQChat.Type.Chat) {
                    conversationId = null
                }
                handleReplyMessageAction(
                    chatActivity,
                    conversationId,
                    chat,
                    message
                )
            }
        } else {
            ConversationsHelper.open(chatActivity, null, true)
        }
    }

    /**
     * Passes a call state on to several places. The state-change callback gets it at once. The
     * recent state is cached and the current activity's orientation is set on the main thread.
     * CONNECTED and RECONNECTING give a short one-shot vibration. A refreshchat broadcast tells
     * the chat window to refresh, carrying the chid and conversation id of the current call's chat
     * when one is stored.
     */
    override fun onStateChange(callState: CallState) {
        super.onStateChange(callState)
        LiveChatUtil.log("onStateChange: $callState")
        MobilistenCallsApiImpl.sendCallStateChangeCallback(callState, null)
        MobilistenCoroutine.applicationMainScope.launch {
            MISCCache.instance.recentCallState = callState
            withContext(Dispatchers.Main) {
                SalesIQActivitiesManager.getInstance()?.getCurrentActivity()?.let {
                    CallUtil.setScreenOrientation(callState, it)
                }
            }
        }
        if (callState == CallState.CONNECTED || callState == CallState.RECONNECTING) {
            MobilistenInitProvider.application()?.vibrateOneShot(20)
        }
        getApplicationScope().launch {
            val intent = Intent("receivelivechat")
            intent.putExtra("message", "refreshchat")
            val chat = conversationsLocalDataSource.getChatFromConversationId(ZSIQAVCallHelper.getCurrentCallConversationId())
            chat?.let {
                intent.putExtra("chid", it.chid)
                intent.putExtra("conversation_id", it.convID)
            }
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent)
        }
    }

    /**
     * Adds nothing to the interface's default implementation.
     */
    override fun onTransferCall(context: Context, mediaId: String?, isDirectCall: Boolean) {
        super.onTransferCall(context, mediaId, isDirectCall)
    }

    /**
     * Entry point from the call engine for its alerts. For CALL and DISPLAY_OVER_OTHER_APP, a true
     * answer means the settings screen was opened and false means the user declined or it could
     * not be opened.
     */
    override fun showAlertDialog(
        context: Context,
        alertDialogType: AlertDialogType,
        data: Any?,
        listener: ZSIQEventCompletionListener<Boolean>
    ) {
        Log.d(TAG, "showPermissionDialog: $alertDialogType $data")
        // Wraps the context in the LanlaNix theme, so colorAccent and the strings resolve against
        // it. A null message shows no dialog.
        val wrappedContext = ContextThemeWrapper(context, ZohoSalesIQ.getStyleForCurrentThemeMode())
        val message = getAlertDialogMessage(alertDialogType, data, wrappedContext, listener)
        message?.let {
            displayAlertDialog(wrappedContext, it, alertDialogType, listener)
        }
    }

    /**
     * Gives Java callers a static way to run the positive-button action of a given instance.
     */
    companion object {

        private const val TAG = "CallApiImpl"

        /**
         * The alert's positive button: the action of its type, then the alert closes.
         */
        @JvmStatic
        fun onAlertPositiveClick(
            apiImpl: CallApiImpl,
            context: Context,
            alertDialogType: AlertDialogType,
            listener: ZSIQEventCompletionListener<Boolean>,
            dialogInterface: DialogInterface,
            which: Int
        ) {
            apiImpl.handlePositiveButtonClick(context, alertDialogType, listener)
            dialogInterface.dismiss()
        }
    }
}
