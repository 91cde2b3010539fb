/*
 * Hands a chat's question and timer start times to ConversationsRepository.updateConversation.
 * That method overwrites both timers, keeps the stored question when the new one is null, and
 * fails for an unknown chat id.
 */
package com.zoho.livechat.android.modules.conversations.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository

class UpdateConversationUseCase(private val conversationsRepository: ConversationsRepository) {
    suspend operator fun invoke(chatId: String, question: String?, waitingTimerStartTime: Long, queueStartTime: Long): SalesIQResult<Unit> =
        conversationsRepository.updateConversation(chatId, question, waitingTimerStartTime, queueStartTime)
}
