/*
 * Runs ConversationsRepository.startNewConversation and, only for an audio conversation that
 * started, initiates its call with the chat's visitorid and attender name. A failed call replaces
 * the conversation's success with the call's error. Otherwise the conversation's result is
 * returned unchanged.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.data.repositories.CallsRepository
import com.zoho.livechat.android.modules.calls.domain.usecases.InitiateCallUseCase
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener

/**
 * Starts a conversation on the server; an audio one then asks for its call, whose credentials go
 * to the call screen's listener.
 */
class StartNewConversationUseCase(private val conversationsRepository: ConversationsRepository) {
    suspend operator fun invoke(
        chatID: String,
        message: String?,
        deptId: String?,
        type: ConversationType,
        isMessageEncrypted: Boolean,
        isTriggerFlow: Boolean,
        visitorName: String?,
        flowId: String?,
        visitorAppPageName: String?,
        avStartCallListener: ZSIQAVStartCallListener? = null,
        messageId: String? = null,
    ): SalesIQResult<SalesIQChat> {
        val result = conversationsRepository.startNewConversation(
            chatID, message, deptId, type, isMessageEncrypted, isTriggerFlow, visitorName, flowId, visitorAppPageName, messageId
        )
        val chat = result.data
        // A success without a chat, or a chat with no visitorid, skips the call and is still
        // returned as success.
        if (result.isSuccess && chat != null && type == ConversationType.Audio) {
            val visitorId = chat.visitorid
            if (visitorId != null) {
                val call = InitiateCallUseCase(CallsRepository.getInstance()).invoke(visitorId, chat.attenderName, avStartCallListener)
                val error = call.error
                // The conversation that the repository already started and saved is left as it is;
                // only the returned result reports the call's error.
                if (error != null) return SalesIQResult.failure(error)
            }
        }
        // When the call succeeds, its own result is discarded and the conversation's result is
        // returned.
        return result
    }
}
