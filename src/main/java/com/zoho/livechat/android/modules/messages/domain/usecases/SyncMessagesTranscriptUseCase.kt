package com.zoho.livechat.android.modules.messages.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.repositories.BaseMessagesRepository

/**
 * Fetches a chat's history: the latest messages, older ones while scrolling up, or the ones
 * missed while the connection was down.
 */
class SyncMessagesTranscriptUseCase(private val messagesRepository: BaseMessagesRepository) {

    enum class MessageSyncType {
        Bottom,
        Top,
        LoadMore,
        Reconnection,
        ScrollToMessage
    }

    data class SyncResult(
        val messageCount: Int,
        val hasMore: Boolean,
    )

    /**
     * before is the server time to fetch older messages from (Top/LoadMore); after the time to
     * fetch newer ones from (Reconnection).
     */
    suspend operator fun invoke(
        visitorId: String?,
        chatId: String,
        departmentId: String?,
        before: Long?,
        after: Long?,
        syncType: MessageSyncType,
    ): SalesIQResult<SyncResult> = messagesRepository.syncMessages(
        syncVisitorId = visitorId,
        speariseChatId = null,
        chatDepartmentId = departmentId,
        chatId = chatId,
        message = null,
        startDate = after,
        endDate = before,
        ascendingOrder = syncType == MessageSyncType.Reconnection,
        messageSyncType = syncType,
    )
}
