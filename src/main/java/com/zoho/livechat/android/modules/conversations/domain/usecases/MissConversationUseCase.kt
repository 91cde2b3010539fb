/*
 * Hands a missed-conversation request straight to ConversationsRepository.missConversation, which
 * marks the stored chat with status 4 once the server accepts it.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository

class MissConversationUseCase(private val conversationsRepository: ConversationsRepository) {
    suspend operator fun invoke(conversationId: String, isTransferCall: Boolean = false): SalesIQResult<Unit> =
        conversationsRepository.missConversation(conversationId, isTransferCall)
}
