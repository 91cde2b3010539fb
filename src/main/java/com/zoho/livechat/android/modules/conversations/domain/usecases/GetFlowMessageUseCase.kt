/*
 * Fetches the brand's flow message for a chat by passing the chosen type's string value to
 * ConversationsRepository.getFlowMessage; the result can succeed with null text.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository

/**
 * The brand's message for a conversation's state.
 */
class GetFlowMessageUseCase(private val conversationsRepository: ConversationsRepository) {

    enum class Type(val value: String) {
        WaitingMessage("waiting_message"),
        OfflineMessage("offline_message")
    }

    suspend operator fun invoke(chatId: String?, type: Type): SalesIQResult<String?> =
        conversationsRepository.getFlowMessage(chatId, type.value)
}
