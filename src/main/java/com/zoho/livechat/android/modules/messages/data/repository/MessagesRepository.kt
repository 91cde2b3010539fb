/*
 * Implements BaseMessagesRepository on top of MessagesDao_Impl and the chat server, which it
 * reaches through LiveChatApi and MessagesApiService. Reads filter or pick from the dao's
 * newest-first list for a chat. Every server call that changes a message stores the outcome back
 * in the dao, which refreshes any flow on that chat. Across these methods a Message's chatId holds
 * the visitor id used in server paths, and its acknowledgementKey holds the local chat id that
 * keys the dao. Most methods return a failure result when the SDK's database is not available.
 */
package com.zoho.livechat.android.modules.messages.data.repository

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.modules.messages.data.remote.services.MessagesApiService
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.repositories.BaseMessagesRepository
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [BaseMessagesRepository] over the SDK's store and the chat server.
 */
class MessagesRepository private constructor() : BaseMessagesRepository {

    enum class RetryType {
        Manual,
        Automatic
    }

    private val gson = Gson()

    /**
     * Looked up on each use, so calls made before the database exists get null and return
     * noStore().
     */
    private val dao: MessagesDao_Impl? get() = MessagesDao_Impl.getInstance()

    private fun <T> noStore(): SalesIQResult<T> =
        SalesIQResult.failure(SalesIQResult.Error(SalesIQResult.UNKNOWN_ERROR_CODE, "The SDK is not initialised"))

    override suspend fun addMessages(messages: List<Message>, triggerDataObserver: Boolean?): SalesIQResult<Unit> {
        val dao = dao ?: return noStore()
        dao.insertMessages(messages)
        return SalesIQResult.success(Unit)
    }

    override suspend fun getLastMessage(chatId: String, visitorId: String?, includeDeleted: Boolean?): SalesIQResult<Message?> {
        val dao = dao ?: return noStore()
        // getMessages lists newest first, so this is the newest message. Deleted messages are
        // skipped unless includeDeleted is true; null also skips them.
        return SalesIQResult.success(dao.getMessages(chatId).firstOrNull { includeDeleted == true || !it.isDeleted })
    }

    override suspend fun getMessage(chatId: String, visitorId: String?, position: Message.Position): SalesIQResult<Message?> {
        val dao = dao ?: return noStore()
        val messages = dao.getMessages(chatId)
        return SalesIQResult.success(
            when (position) {
                // In the newest-first list, Bottom is the newest message and Top the oldest.
                // Example: five messages give index 2 for Middle; an empty chat gives null in all
                // three cases.
                Message.Position.Bottom -> messages.firstOrNull()
                Message.Position.Top -> messages.lastOrNull()
                Message.Position.Middle -> messages.getOrNull(messages.size / 2)
            }
        )
    }

    override suspend fun getMessage(chatId: String, visitorId: String?, messageId: String?, localMessageId: String?): SalesIQResult<Message?> {
        val dao = dao ?: return noStore()
        // messageId is matched against the unique id column and localMessageId against the message
        // id column. The second lookup runs only when the first gives null.
        val message = messageId?.let { dao.getMessageByUniqueId(chatId, it) } ?: localMessageId?.let { dao.getMessage(chatId, it) }
        return SalesIQResult.success(message)
    }

    override suspend fun getMessages(chatId: String, visitorId: String?, type: Message.Type): SalesIQResult<List<Message>> {
        val dao = dao ?: return noStore()
        // Filters in memory after loading the whole chat.
        return SalesIQResult.success(dao.getMessages(chatId).filter { it.messageType == type })
    }

    override suspend fun sendAsSingleMessage(
        visitorId: String,
        chatId: String,
        text: String?,
        attachments: List<Message>,
        retryType: RetryType?,
    ): SalesIQResult<Unit> {
        var result: SalesIQResult<Unit> = SalesIQResult.success(Unit)
        // Attachments are sent one after another, and a failure does not stop the rest. The text
        // rides on the first attachment only when it is not blank. The result carries the error of
        // the last failed send. With no attachments nothing is sent and success comes back.
        attachments.forEachIndexed { index, attachment ->
            val sent = sendMessage(if (index == 0 && !text.isNullOrBlank()) attachment.copy(content = text) else attachment)
            if (!sent.isSuccess) result = SalesIQResult.failure(sent.error!!)
        }
        return result
    }

    override suspend fun sendMessage(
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
        retryType: RetryType?,
        pushNotification: Boolean,
        sleep: Boolean,
    ): SalesIQResult<Message> {
        val dao = dao ?: return noStore()
        // The visitor's newest message of this text still waiting to be sent.
        val pending = dao.getMessages(chatId).firstOrNull {
            // Matches on the id from LiveChatUtil.getAnnonID() as sender and the exact text, so a
            // retry of a sending or failed message reuses its newest stored copy instead of
            // creating another.
            it.sender == LiveChatUtil.getAnnonID() && it.content == message &&
                (it.status == Message.Status.Sending || it.status == Message.Status.Failure)
        } ?: Message.newInstance(
            CursorUtility.getChat(chatId)?.convID, visitorId, chatId, type ?: Message.Type.Text, Message.Status.Sending,
            System.currentTimeMillis(), "", message, System.currentTimeMillis(), System.currentTimeMillis(),
            LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), respondedMessage
        )
        // The message's chatId is set to visitorId because the inner sendMessage uses that field
        // as the visitor id. An attachment or extras passed here take the place of the stored
        // ones.
        return sendMessage(
            pending.copy(chatId = visitorId, attachment = attachmentInfo ?: pending.attachment, extras = extras ?: pending.extras),
            email = email, phone = phone, department = department
        )
    }

    /**
     * Sends a stored message of the visitor: its file first when it has one, then the message.
     * The stored copy becomes sent (with the server's id and time) or failed.
     */
    suspend fun sendMessage(
        message: Message,
        email: String? = null,
        phone: String? = null,
        department: String? = null,
    ): SalesIQResult<Message> = withContext(Dispatchers.IO) {
        val dao = dao ?: return@withContext noStore()
        // When the message carries no visitor id, the one CursorUtility stores for the chat is
        // used; if neither exists, the method fails before anything is stored.
        val visitorId = message.chatId ?: CursorUtility.getChat(message.acknowledgementKey ?: "")?.visitorid
        if (visitorId == null) {
            return@withContext SalesIQResult.failure<Message>(SalesIQResult.Error(SalesIQResult.UNKNOWN_ERROR_CODE, "The conversation has not started"))
        }
        var toSend = message.copy(chatId = visitorId)
        val localPath = toSend.extras?.localFilePath ?: toSend.attachment?.localFilePath
        // A file that already has a fileId is not uploaded again, so a retry after a successful
        // upload only resends the message.
        if (localPath != null && toSend.attachment?.fileId == null) {
            val file = File(localPath)
            val uploaded = LiveChatApi.upload("conversations/$visitorId/files", file.readBytes(), file.name, toSend.attachment?.contentType)
            // A failed upload stores the message as Failure, so it stays available for a retry.
            if (!uploaded.isSuccess) {
                dao.insertMessages(listOf(toSend.copy(status = Message.Status.Failure)))
                return@withContext SalesIQResult.failure<Message>(uploaded.error!!)
            }
            val fileJson = uploaded.data?.asJsonObject
            // The file_id and url come from the upload response, while an existing file name and
            // size take precedence over the file's own.
            toSend = toSend.copy(
                attachment = (toSend.attachment ?: Message.Attachment()).copy(
                    fileId = fileJson?.get("file_id")?.asString,
                    url = fileJson?.get("url")?.asString,
                    fileName = toSend.attachment?.fileName ?: file.name,
                    size = toSend.attachment?.size ?: file.length(),
                )
            )
        }
        // The message is sent as its own JSON, with email, phone and department added only when
        // given.
        val body = gson.toJsonTree(toSend).asJsonObject.apply {
            email?.let { addProperty("email", it) }
            phone?.let { addProperty("phone", it) }
            department?.let { addProperty("department", it) }
        }
        val result = LiveChatApi.post("conversations/$visitorId/messages", body)
        if (result.isSuccess) {
            val stored = gson.fromJson(result.data, Message::class.java)
            // Server values replace the local ones when present, and the sent copy keeps its
            // message id. insertBlocking then removes any other row of this chat that has the same
            // unique id.
            val sent = toSend.copy(
                status = Message.Status.Sent,
                uniqueID = stored?.uniqueID ?: toSend.uniqueID,
                serverTime = stored?.serverTime ?: toSend.serverTime,
                sequenceId = stored?.sequenceId ?: toSend.sequenceId,
            )
            dao.insertMessages(listOf(sent))
            SalesIQResult.success(sent)
        } else {
            // On an HTTP failure the message is stored again with status Failure under the same
            // key.
            dao.insertMessages(listOf(toSend.copy(status = Message.Status.Failure)))
            SalesIQResult.failure(result.error!!)
        }
    }

    override suspend fun syncMessage(message: Message, isSdkUser: Boolean): SalesIQResult<Unit> = addMessages(listOf(message))

    override suspend fun syncMessages(
        syncVisitorId: String?,
        speariseChatId: String?,
        chatDepartmentId: String?,
        chatId: String,
        message: String?,
        startDate: Long?,
        endDate: Long?,
        ascendingOrder: Boolean,
        messageSyncType: SyncMessagesTranscriptUseCase.MessageSyncType,
        updateLiveDataObserver: Boolean,
        resetBefore: Boolean,
    ): SalesIQResult<SyncMessagesTranscriptUseCase.SyncResult> = withContext(Dispatchers.IO) {
        val dao = dao ?: return@withContext noStore()
        // Without a visitor id there is no server history to fetch, so the result is empty with no
        // more pages.
        val visitorId = syncVisitorId ?: return@withContext SalesIQResult.success(SyncMessagesTranscriptUseCase.SyncResult(0, false))
        try {
            // after and before carry the dates as strings; with no endDate, before stays "bottom".
            val response = MessagesApiService.getInstance().getMessages(
                portalId = LiveChatApi.getAppKey(),
                visitorId = visitorId,
                after = startDate?.toString(),
                before = endDate?.toString() ?: "bottom",
            )
            if (!response.isSuccessful) {
                return@withContext SalesIQResult.failure(SalesIQResult.Error(response.code(), response.message()))
            }
            val data = response.body()?.getAsJsonObject("data") ?: JsonObject()
            val type = object : TypeToken<List<Message>>() {}.type
            val chat = CursorUtility.getChat(chatId)
            // Each received message gets this chat's keys. It keeps the extras of the stored copy
            // with the same message id, when there is one, over the received extras.
            val messages: List<Message> = gson.fromJson<List<Message>>(data.get("messages"), type).orEmpty().map { received ->
                val local = dao.getMessage(chatId, received.id)
                received.copy(
                    conversationId = chat?.convID,
                    chatId = visitorId,
                    acknowledgementKey = chatId,
                    extras = local?.extras ?: received.extras,
                )
            }
            // With resetBefore, the stored history of the chat is replaced by the fetched page
            // rather than merged with it.
            if (resetBefore) dao.deleteAllMessages(chatId)
            dao.insertMessages(messages)
            // The count is the number of fetched messages, and a missing has_more counts as false.
            SalesIQResult.success(SyncMessagesTranscriptUseCase.SyncResult(messages.size, data.get("has_more")?.asBoolean ?: false))
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            // Network errors, JSON errors and a bad has_more value all end here as a logged
            // failure.
            SalesIQResult.failure(e)
        }
    }

    override suspend fun updateMessageTypingStatus(messageType: String, receiverId: String, shouldSend: Boolean?): SalesIQResult<Unit> =
        withContext(Dispatchers.IO) {
            val body = JsonObject().apply {
                addProperty("type", messageType)
                // A null shouldSend sends typing as true.
                addProperty("typing", shouldSend ?: true)
            }
            val result = LiveChatApi.post("conversations/$receiverId/typing", body)
            if (result.isSuccess) SalesIQResult.success(Unit) else SalesIQResult.failure(result.error!!)
        }

    /**
     * Changes the text of a sent message of the visitor.
     */
    suspend fun editMessage(message: Message, text: String): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        val result = LiveChatApi.post("conversations/${message.chatId}/messages/${message.uniqueID}/edit", JsonObject().apply { addProperty("text", text) })
        if (result.isSuccess) {
            // The stored copy changes only after the server accepts the edit.
            dao?.insertMessages(listOf(message.copy(content = text, isEdited = true)))
            SalesIQResult.success(Unit)
        } else SalesIQResult.failure(result.error!!)
    }

    /**
     * Deletes a sent message of the visitor on the server and marks it deleted here.
     */
    suspend fun deleteSentMessage(message: Message): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        val result = LiveChatApi.post("conversations/${message.chatId}/messages/${message.uniqueID}/delete")
        if (result.isSuccess) {
            // The content is cleared locally too, and getLastMessage skips such messages unless
            // deleted ones are asked for.
            dao?.insertMessages(listOf(message.copy(isDeleted = true, content = null)))
            SalesIQResult.success(Unit)
        } else SalesIQResult.failure(result.error!!)
    }

    /**
     * Tells the server the visitor read the chat up to this message.
     */
    suspend fun readMessage(visitorId: String, uniqueId: String?): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        val result = LiveChatApi.post("conversations/$visitorId/read", JsonObject().apply { addProperty("unique_id", uniqueId) })
        if (result.isSuccess) SalesIQResult.success(Unit) else SalesIQResult.failure(result.error!!)
    }

    /**
     * Both delete helpers do nothing when the database is not available.
     */
    suspend fun deleteMessages(chatId: String, type: Message.Type) {
        dao?.deleteMessagesOfType(chatId, type)
    }

    suspend fun deleteMessage(chatId: String, messageId: String) {
        dao?.deleteMessage(chatId, messageId)
    }

    companion object {
        private val instance by lazy { MessagesRepository() }

        /**
         * Returns the same instance whatever application is passed.
         */
        @JvmStatic
        fun getInstance(application: Application?): MessagesRepository = instance
    }
}
