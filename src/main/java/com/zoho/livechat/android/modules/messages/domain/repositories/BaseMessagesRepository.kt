package com.zoho.livechat.android.modules.messages.domain.repositories

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase

/**
 * The messages of the visitor's conversations: stored on the device and exchanged with the chat
 * server. chatId is a conversation's local chat id (chid), visitorId the server's chat id.
 */
interface BaseMessagesRepository {

    suspend fun addMessages(messages: List<Message>, triggerDataObserver: Boolean? = null): SalesIQResult<Unit>

    suspend fun getLastMessage(chatId: String, visitorId: String? = null, includeDeleted: Boolean?): SalesIQResult<Message?>

    suspend fun getMessage(chatId: String, visitorId: String? = null, position: Message.Position): SalesIQResult<Message?>

    suspend fun getMessage(chatId: String, visitorId: String? = null, messageId: String? = null, localMessageId: String?): SalesIQResult<Message?>

    suspend fun getMessages(chatId: String, visitorId: String? = null, type: Message.Type): SalesIQResult<List<Message>>

    /**
     * Sends several files and a text as one message of the visitor.
     */
    suspend fun sendAsSingleMessage(
        visitorId: String,
        chatId: String,
        text: String?,
        attachments: List<Message>,
        retryType: MessagesRepository.RetryType? = null,
    ): SalesIQResult<Unit>

    /**
     * Sends the visitor's pending message with this text in the chat; email, phone and department
     * are form answers that go with it.
     */
    suspend fun sendMessage(
        message: String?,
        visitorId: String,
        chatId: String,
        email: String?,
        phone: String?,
        department: String?,
        type: Message.Type?,
        attachmentInfo: Message.Attachment?,
        extras: Message.Extras?,
        respondedMessage: Message.RespondedMessage?,
        userTags: List<String>?,
        retryType: MessagesRepository.RetryType? = null,
        pushNotification: Boolean = false,
        sleep: Boolean = false,
    ): SalesIQResult<Message>

    suspend fun syncMessage(message: Message, isSdkUser: Boolean = false): SalesIQResult<Unit>

    /**
     * Fetches the chat's history from the server and stores it.
     */
    suspend fun syncMessages(
        syncVisitorId: String?,
        speariseChatId: String?,
        chatDepartmentId: String?,
        chatId: String,
        message: String?,
        startDate: Long?,
        endDate: Long?,
        ascendingOrder: Boolean,
        messageSyncType: SyncMessagesTranscriptUseCase.MessageSyncType,
        updateLiveDataObserver: Boolean = true,
        resetBefore: Boolean = false,
    ): SalesIQResult<SyncMessagesTranscriptUseCase.SyncResult>

    suspend fun updateMessageTypingStatus(messageType: String, receiverId: String, shouldSend: Boolean? = null): SalesIQResult<Unit>
}
