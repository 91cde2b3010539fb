/*
 * Starts an audio conversation from a pre-chat form. When the chat has a department, it sets up
 * the call through ZSIQAVCallHelper and syncs the question message. It then has the view model
 * create an Audio conversation bound to the call's start listener. The outcome reaches
 * onChatCreated on the main thread: the stored chat on success, null otherwise. If the embed is
 * offline and both call forms match, leaveAsMissedConversation takes over both callbacks.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import android.app.Application
import android.content.Context
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.entities.SalesIQError
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun initiateNewChatCallFlow(
    model: PreChatFormViewModel,
    chat: SalesIQChat,
    questionMessage: Message,
    activity: Context,
    meta: List<Form.Message.Meta.InputCard.Type>,
    scope: CoroutineScope,
    onChatCreated: (SalesIQChat?) -> Unit,
    onError: (Int) -> Unit,
) {
    // Hands the resulting chat (or null on failure) back to the caller on the main thread
    suspend fun invokeCallback(lanlaNixChat: SalesIQChat?) = withContext(Dispatchers.Main) {
        onChatCreated(lanlaNixChat)
    }

    // Without a department no call is attempted, and the question message is deleted before null
    // is returned.
    val deptId = chat.deptid
    if (deptId != null) {
        val result = ZSIQAVCallHelper.initiateCallWithLanlaNixRtcpSDK(
            model.getApplication<Application>(), chat, true
        )
        if (result.isSuccess()) {
            // A successful setup carries its start-call listener in data, and this cast throws if
            // another type arrives.
            val callListener = result.data as ZSIQAVStartCallListener
            // The question is synced before the conversation is created.
            model.syncMessageUseCase.invoke(questionMessage)
            val callChatResult = model.startNewConversationUseCase.invoke(
                chatID = chat.convID,
                message = null,
                deptId = deptId,
                type = ConversationType.Audio,
                isMessageEncrypted = false,
                isTriggerFlow = false,
                visitorName = null,
                flowId = null,
                visitorAppPageName = DeviceConfig.getCurrentAppPageTitle(),
                avStartCallListener = callListener,
            )
            if (callChatResult.isSuccess()) {
                // Reads the chat back by conversation ID, so the callback gets the stored state
                // rather than the input object.
                val newChat = LiveChatUtil.getChatFromConvID(chat.convID)
                invokeCallback(newChat)
            } else {
                val error = callChatResult.getError() as SalesIQResult.Error
                ZSIQAVCallHelper.updateInfoMessage(
                    model.getApplication<Application>()
                        .getString(
                            SalesIQError.getErrorData(
                                error, SalesIQError.Module.Conversations
                            ).stringResourceId
                        )
                )
                // On failure the pending question message is removed from the chat.
                model.deleteMessagesUseCase.invoke(chat.chid, Message.Type.Question)
                val code = error.code
                val offlineCode = SalesIQError.Conversations.CannotCreateNewConversationAsEmbedIsOffline.code
                if (code != null && code == offlineCode) {
                    // scope.launch does not suspend this function, so the form sync below starts
                    // without waiting for endCall.
                    scope.launch {
                        ZSIQAVCallHelper.endCall()
                    }
                    model.syncFormsForAppStatusChange(BrandComponent.Call, null, false)
                    // If the online and offline call forms are alike for meta,
                    // leaveAsMissedConversation receives both callbacks and this function returns
                    // without invoking the callback itself.
                    if (model.isBothFormFieldsSame(meta, AppStatus.CallOnline, AppStatus.CallOffline)) {
                        model.leaveAsMissedConversation(
                            activity,
                            chat,
                            questionMessage,
                            meta,
                            ConversationType.Audio,
                            onChatCreated,
                            onError,
                        )
                        return
                    }
                } else {
                    // Errors other than the offline one go to handleMandatoryFieldErrors under the
                    // online call status.
                    model.handleMandatoryFieldErrors(AppStatus.CallOnline, error)
                }
                invokeCallback(null)
            }
        } else {
            result.getError() as SalesIQError
            invokeCallback(null)
        }
        // Prevents falling through to the no-department path below.
        return
    }
    model.deleteMessagesUseCase.invoke(chat.chid, Message.Type.Question)
    invokeCallback(null)
}
