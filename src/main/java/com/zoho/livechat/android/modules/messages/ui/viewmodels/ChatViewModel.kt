/*
 * Holds the chat screen's state, shared with its collectors through state flows.
 * setAndRefreshCurrentConversationData starts a collector that copies the chat's stored messages
 * from the DAO flow into messagesStateFlow. Most writes go through the repository or DAO instead
 * of the list itself, and the screen sees them when that flow emits again. syncMessagesTranscript
 * updates the sync data around each history fetch. Uploads with a local file register their
 * coroutine job in transfers and a percent entry in the progress flow, so they can be cancelled
 * and shown. Methods that use the open chat's id return early, or give a default, until
 * setAndRefreshCurrentConversationData has set it.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.comm.ChatMessageHandler
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.domain.entities.DebugInfoData
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.usecases.GetFlowMessageUseCase
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.triggers.data.repository.TriggersRepository
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * State of the chat screen: the open conversation's messages (newest first), how much of its
 * history is fetched, the message being edited or replied to, and the chat's actions.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private val messagesRepository = MessagesRepository.getInstance(application)
    private val conversationsRepository = ConversationsRepository.getInstance(application)
    /**
     * Used only by syncMessagesTranscript, which passes the chat's department and paging bounds to
     * it.
     */
    private val syncMessagesTranscriptUseCase = SyncMessagesTranscriptUseCase(messagesRepository)

    /**
     * Null until the chat's DAO flow first emits. Readers here treat null as "no messages", and
     * the position lookups then return -1. getLastOperatorMessage, the reconnection sync and
     * shouldUpdateLastMsgTime all take index 0 as the newest message.
     */
    private val messagesMutableStateFlow = MutableStateFlow<MutableList<Message>?>(null)
    val messagesStateFlow: StateFlow<MutableList<Message>?> get() = messagesMutableStateFlow

    /**
     * Starts from MessageSyncData's defaults. Only syncMessagesTranscript writes it, and each
     * write is a copy of the previous value.
     */
    private val messagesSyncDataMutableStateFlow = MutableStateFlow(MessageSyncData())
    val messagesSyncDataStateFlow: StateFlow<MessageSyncData> get() = messagesSyncDataMutableStateFlow

    /**
     * Upload progress of the visitor's files, in percent by message id.
     */
    val messageDataTransferProgressStateFlow = MutableStateFlow<Map<String, Int>>(emptyMap())

    /**
     * While this holds a message with a unique id, sendMessage edits that message instead of
     * storing and sending a new one.
     */
    val currentEditMessage = MutableStateFlow<Message?>(null)
    /**
     * Unique id of the message being replied to. sendMessage looks it up in the current list to
     * build repliedMessage when the stored message has none.
     */
    val replyMessageUId = MutableStateFlow<String?>(null)

    /**
     * The composer's text from before an edit started, put back when the edit is closed.
     */
    val originalMessageContent = MutableStateFlow<String?>(null)

    /**
     * sendMessage sets this on both its edit path and its send path. Nothing in this class clears
     * it.
     */
    var dismissEditReplyLayoutInNextUpdate = false

    /**
     * currentConversationId picks the form in getCurrentForm. currentChatId is read by
     * updateMessageExtras, saveDraft, loadDraftIntoConversationAsync and isFeedbackExpired.
     */
    private var currentConversationId: String? = null
    private var currentChatId: String? = null
    private var messagesJob: Job? = null
    /**
     * Three states: null until setChatOpeningApiInProgress is first called, then true or false.
     */
    private var chatOpeningApiInProgress: Boolean? = null
    /**
     * Becomes true after the first transcript fetch returns, whether or not that fetch succeeded.
     */
    private var messagesReceivedAfterFirstApi = false
    /**
     * Maps a message id to the job sending its file, so cancelMessageTransfer can cancel that
     * send.
     */
    private val transfers = ConcurrentHashMap<String, Job>()
    /**
     * Caches flow titles under "chatId_typeValue" keys, filled in the background by
     * getStatusMessage.
     */
    private val statusMessages = ConcurrentHashMap<String, String>()

    /**
     * The property's default JVM getter would be isChatOpeningApiInProgress(), the same signature
     * as the function below. Renaming the getter lets both exist.
     */
    @get:JvmName("chatOpeningApiInProgress")
    val isChatOpeningApiInProgress: Boolean? get() = chatOpeningApiInProgress

    fun isChatOpeningApiInProgress(): Boolean? = chatOpeningApiInProgress

    fun setChatOpeningApiInProgress(inProgress: Boolean) {
        chatOpeningApiInProgress = inProgress
    }

    /**
     * Points the screen at a conversation: its stored messages are followed from now on.
     */
    fun setAndRefreshCurrentConversationData(conversationId: String?, chatId: String?) {
        // This is computed before the fields are overwritten, so it compares against the previous
        // chat.
        val chatChanged = chatId != currentChatId
        currentConversationId = conversationId
        currentChatId = chatId
        // For the same chat, a collector that is still running is kept. The conversation id has
        // still been updated above.
        if (!chatChanged && messagesJob?.isActive == true) return
        // The old collector is cancelled before any early return below. So a null chatId, or a
        // missing DAO, leaves no collector running, and the list keeps the last chat's messages.
        messagesJob?.cancel()
        val dao = MessagesDao_Impl.getInstance() ?: return
        if (chatId == null) return
        messagesJob = viewModelScope.launch {
            // Each emission replaces the list with a fresh mutable copy instead of changing the
            // previous one.
            dao.getMessagesFlow(chatId).collect { messages ->
                messagesMutableStateFlow.value = messages.toMutableList()
            }
        }
    }

    // region Messages

    fun addMessageAsync(message: Message, isFirstItemVisible: Boolean, onAdded: (() -> Unit)? = null) {
        // onAdded runs after the store call returns, whatever its result. isFirstItemVisible plays
        // no part here.
        viewModelScope.launch {
            messagesRepository.addMessages(listOf(message))
            onAdded?.invoke()
        }
    }

    fun addMessageBlocking(message: Message) {
        // Blocks the calling thread until the message is stored, for callers outside a coroutine.
        runBlocking(Dispatchers.IO) { messagesRepository.addMessages(listOf(message)) }
    }

    suspend fun addMessage(message: Message) {
        messagesRepository.addMessages(listOf(message))
    }

    fun deleteMessage(chatId: String, type: Message.Type) {
        viewModelScope.launch { messagesRepository.deleteMessages(chatId, type) }
    }

    fun updateMessageExtras(messageId: String, extras: Message.Extras?) {
        val chatId = currentChatId ?: return
        viewModelScope.launch {
            val dao = MessagesDao_Impl.getInstance() ?: return@launch
            // Only extras change. The stored message is rewritten with the new value, and null
            // clears it. Nothing happens when there is no open chat or the message is not stored.
            dao.getMessage(chatId, messageId)?.let { dao.insertMessages(listOf(it.copy(extras = extras))) }
        }
    }

    /**
     * The visitor's question that starts the chat.
     */
    fun getQuestionBlocking(chatId: String?): Message? = chatId?.let { runBlocking(Dispatchers.IO) { getQuestion(it) } }

    /**
     * Takes the last entry of the repository's list of Question messages for the chat. A failed
     * read gives null.
     */
    suspend fun getQuestion(chatId: String): Message? =
        messagesRepository.getMessages(chatId, type = Message.Type.Question).data?.lastOrNull()

    suspend fun getFirstMessage(visitorId: String?, chatId: String): Message? =
        messagesRepository.getMessage(chatId, visitorId, Message.Position.Top).data

    suspend fun getLastMessage(visitorId: String?, chatId: String): Message? =
        messagesRepository.getLastMessage(chatId, visitorId, false).data

    /**
     * The latest message of an operator or bot in the open chat.
     */
    fun getLastOperatorMessage(onResult: (Message?) -> Unit) {
        // Runs the callback at once and on the calling thread. It picks the newest message that is
        // not from the visitor's own id and is not a typing indicator.
        onResult(messagesStateFlow.value?.firstOrNull { it.sender != LiveChatUtil.getAnnonID() && it.isTyping != true })
    }

    /**
     * -1 when the list is null or no message matches. A null uniqueId matches the first message
     * whose uniqueID is also null.
     */
    fun getMessagePositionUID(uniqueId: String?): Int =
        messagesStateFlow.value?.indexOfFirst { it.uniqueID == uniqueId } ?: -1

    fun getMessagePositionById(id: String?): Int =
        messagesStateFlow.value?.indexOfFirst { it.id == id } ?: -1

    fun getCurrentEditMessage(): Message? = currentEditMessage.value

    fun isMessagesReceivedAfterFirstApi(): Boolean = messagesReceivedAfterFirstApi

    fun isInitialTranscriptCallCompleted(): Boolean = messagesSyncDataStateFlow.value.isInitialTranscriptCallCompleted

    /**
     * Fetches the open chat's history: the latest messages, older ones (before), or those after
     * the newest stored one after a reconnection.
     */
    fun syncMessagesTranscript(
        convId: String?,
        visitorId: String?,
        chid: String,
        rChatId: String?,
        before: Long? = null,
        after: Long? = null,
        scrollToMessageUniqueId: String? = null,
        shouldUpdateLastMsgTime: Boolean = false,
        isJoiningChat: Boolean = false,
        messageSyncType: SyncMessagesTranscriptUseCase.MessageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.Bottom,
        shouldPublishEvent: Boolean = false,
        onSynced: ((Boolean) -> Unit)? = null,
    ) {
        // Without a visitor id the callback gets false at once, and the sync state is left
        // untouched.
        if (visitorId == null) {
            onSynced?.invoke(false)
            return
        }
        viewModelScope.launch {
            // The in-progress flag is published before the fetch. SyncDataCollector redraws on
            // every change, so the loading rows appear.
            messagesSyncDataMutableStateFlow.value = messagesSyncDataMutableStateFlow.value.copy(isSyncInProgress = true)
            // A reconnection fetches from the newest real server time, skipping temporary messages
            // and those with serverTime 0. Example: for a list of [temporary with serverTime 0,
            // 1700, 1600], since is 1700, unless after was given.
            val since = if (messageSyncType == SyncMessagesTranscriptUseCase.MessageSyncType.Reconnection) {
                after ?: messagesStateFlow.value?.firstOrNull { it.serverTime > 0 && !it.isTemporary }?.serverTime
            } else after
            val result = syncMessagesTranscriptUseCase(
                visitorId, chid, CursorUtility.getChat(chid)?.deptid, before, since, messageSyncType
            )
            // The state is read again here, after the fetch, so that changes made during the wait
            // are kept in the copy.
            messagesReceivedAfterFirstApi = true
            val syncData = messagesSyncDataMutableStateFlow.value
            // scrollToMessageUniqueId is replaced on every sync, so a sync without a target clears
            // the previous one.
            messagesSyncDataMutableStateFlow.value = syncData.copy(
                isSyncInProgress = false,
                isInitialTranscriptCallCompleted = true,
                isAllMessagesReceivedFromTop = if (result.isSuccess && (before != null || messageSyncType == SyncMessagesTranscriptUseCase.MessageSyncType.Bottom)) {
                    result.data?.hasMore != true
                } else syncData.isAllMessagesReceivedFromTop,
                scrollToMessageUniqueId = scrollToMessageUniqueId,
            )
            if (shouldUpdateLastMsgTime) {
                // The stored chat's last-message time comes from the newest listed message. It
                // uses serverTime when that is above 0, else clientTime, and is written back
                // through syncConversation.
                CursorUtility.getChat(chid)?.let { chat ->
                    messagesStateFlow.value?.firstOrNull()?.let { chat.lastmsgtime = if (it.serverTime > 0) it.serverTime else it.clientTime }
                    CursorUtility.syncConversation(chat)
                }
            }
            // The callback runs only after the sync state has been published.
            onSynced?.invoke(result.isSuccess)
        }
    }

    /**
     * Sends a message the visitor wrote; it is stored as sending first, so it shows at once.
     */
    fun sendMessage(
        conversationId: String?,
        chatId: String,
        visitorId: String,
        content: String?,
        type: Message.Type,
        id: String,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        respondedMessage: Message.RespondedMessage? = null,
    ) {
        viewModelScope.launch {
            val dao = MessagesDao_Impl.getInstance() ?: return@launch
            // A message already stored under this id, such as a resend, gives its attachment,
            // extras and replies wherever the new call passes none.
            val stored = dao.getMessage(chatId, id)
            // A numeric id doubles as the message's time. Any other id takes the current server
            // time.
            val time = id.toLongOrNull() ?: LDChatConfig.getServerTime()
            // Values passed in take precedence over stored ones. repliedMessage keeps the stored
            // one first, else builds one from replyMessageUId. It stays null when that id is not
            // in the current list.
            val message = (stored ?: Message.newInstance(
                conversationId, visitorId, chatId, type, Message.Status.Sending, time, "", content, time, time,
                LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), respondedMessage
            )).copy(
                chatId = visitorId, content = content, messageType = type, status = Message.Status.Sending,
                attachment = attachment ?: stored?.attachment, extras = extras ?: stored?.extras,
                respondedMessage = respondedMessage ?: stored?.respondedMessage,
                repliedMessage = stored?.repliedMessage ?: replyMessageUId.value?.let { uid ->
                    messagesStateFlow.value?.firstOrNull { it.uniqueID == uid }?.let { Message.RespondedMessage(it.messageType, it.content, it.uniqueID) }
                }
            )
            val editing = currentEditMessage.value
            // In edit mode the message built above is neither stored nor sent. Only the edited
            // message's content changes, with null content sent as an empty string.
            if (editing != null && editing.uniqueID != null) {
                dismissEditReplyLayoutInNextUpdate = true
                messagesRepository.editMessage(editing, content ?: "")
                return@launch
            }
            // The message is stored with status Sending before the network call, so the DAO flow
            // shows it before the send completes.
            dao.insertMessages(listOf(message))
            dismissEditReplyLayoutInNextUpdate = true
            sendWithProgress(message)
        }
    }

    private suspend fun sendWithProgress(message: Message): SalesIQResult<Message> {
        // Only messages with a local file path are tracked for progress and cancellation.
        val hasFile = message.extras?.localFilePath != null
        val job = coroutineContext[Job]
        if (hasFile) {
            // Assigning a new map, instead of changing the old one, lets the StateFlow notice the
            // change. The entry starts at 0 percent.
            messageDataTransferProgressStateFlow.value = messageDataTransferProgressStateFlow.value + (message.id to 0)
            job?.let { transfers[message.id] = it }
        }
        try {
            return messagesRepository.sendMessage(message)
        } finally {
            if (hasFile) {
                messageDataTransferProgressStateFlow.value = messageDataTransferProgressStateFlow.value - message.id
                // The two-argument remove drops the entry only if it still maps to this job. A
                // newer send registered under the same id is left in place.
                job?.let { transfers.remove(message.id, it) }
            }
        }
    }

    /**
     * Sends files chosen together as one message each, grouped by their shared list of ids.
     */
    fun sendAllAsSingleMessage(conversationId: String?, chatId: String, visitorId: String, messages: List<Message>) {
        viewModelScope.launch {
            // All messages are stored first so they show at once, then they are sent together in
            // one repository call.
            messagesRepository.addMessages(messages)
            messagesRepository.sendAsSingleMessage(visitorId, chatId, null, messages)
        }
    }

    /**
     * Sends a failed message again; a file that is now too large is reported instead.
     */
    fun retrySendingMessage(message: Message, onSizeCheck: (Boolean) -> Unit) {
        val size = message.extras?.localFileSize ?: 0L
        // A missing size counts as 0 and passes. A size exactly equal to the limit also passes,
        // because the check is strictly greater.
        if (size > SalesIQConstants.MAX_FILE_SIZE) {
            // true means "too large". The callback runs synchronously, and nothing is stored or
            // sent.
            onSizeCheck(true)
            return
        }
        onSizeCheck(false)
        viewModelScope.launch {
            // The retry is stored as Sending before it is sent, so the row leaves its failed state
            // at once.
            val retried = message.copy(status = Message.Status.Sending)
            messagesRepository.addMessages(listOf(retried))
            sendWithProgress(retried)
        }
    }

    fun cancelMessageTransfer(chatId: String, messageId: String) {
        // Cancelling the job makes sendWithProgress's finally clear the progress entry. Its own
        // remove then finds nothing, since this line already took the entry out.
        transfers.remove(messageId)?.cancel()
        viewModelScope.launch {
            val dao = MessagesDao_Impl.getInstance() ?: return@launch
            // The stored message is marked Failure even when no transfer job was registered for
            // it.
            dao.getMessage(chatId, messageId)?.let { dao.insertMessages(listOf(it.copy(status = Message.Status.Failure))) }
        }
    }

    fun readMessage(visitorId: String, uniqueId: String?) {
        viewModelScope.launch { messagesRepository.readMessage(visitorId, uniqueId) }
    }

    fun saveDraft(draft: String?) {
        // Does nothing until an open chat id is set. The read and the write happen on the IO
        // dispatcher.
        val chatId = currentChatId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            CursorUtility.getChat(chatId)?.let {
                it.draft = draft
                CursorUtility.syncConversation(it)
            }
        }
    }

    /**
     * Puts the stored draft of the open chat back into the stored chat after a form message.
     */
    fun loadDraftIntoConversationAsync() {
        val chatId = currentChatId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the stored chat and passes it to syncConversation unchanged. The draft field
            // is not touched here.
            CursorUtility.getChat(chatId)?.let { CursorUtility.syncConversation(it) }
        }
    }

    // endregion

    // region Message actions

    fun isActionEnabled(action: MessageAction): Boolean {
        // With no channel or no action list, every action is enabled. Otherwise an action is
        // enabled only if its value is listed.
        val allowed = CommonUtil.getChannel()?.settings?.messageActions ?: return true
        return allowed.contains(action.value)
    }

    fun resetMessageActionState() {
        // All three are cleared together, so edit and reply state never outlive each other.
        currentEditMessage.value = null
        replyMessageUId.value = null
        originalMessageContent.value = null
    }

    // endregion

    // region Pre-chat form

    private fun requestedFormMessages(): Set<String> =
        SalesIQPreferences.getStringSet(PreferenceKey.OngoingConversationContextRequestedMessages, null).orEmpty()

    /**
     * The form depends on the open conversation id and an optional department id.
     */
    fun getCurrentForm(deptId: String? = null): Form? = BrandHelper.getChatForm(currentConversationId, deptId)

    /**
     * The form's next field the visitor has not been asked yet.
     */
    fun getCurrentFormMessage(): Form.Message? {
        // Fields whose type has already been asked are recorded as type values in a preference
        // set. An empty set means nothing has been asked yet.
        val requested = requestedFormMessages()
        return getCurrentForm()?.messages?.firstOrNull { message ->
            val type = message.meta?.inputCard?.type ?: return@firstOrNull false
            !requested.contains(Form.Message.Meta.InputCard.Type.getValue(type))
        }
    }

    /**
     * Renames the getter so it does not clash with getCurrentFormMessage() on the JVM.
     */
    @get:JvmName("currentFormMessageValue")
    val currentFormMessage: Form.Message? get() = getCurrentFormMessage()

    fun isAllFormMessagesReceived(deptId: String?): Boolean {
        // No form counts as complete.
        val form = getCurrentForm(deptId) ?: return true
        val requested = requestedFormMessages()
        return form.messages.orEmpty().all { message ->
            val type = message.meta?.inputCard?.type ?: return@all true
            requested.contains(Form.Message.Meta.InputCard.Type.getValue(type))
        }
    }

    fun isAllFormMessagesReceivedForTrigger(deptId: String?): Boolean = isAllFormMessagesReceived(deptId)

    /**
     * Shows the form's field as a bot message in the chat, then runs onAdded.
     */
    fun addFormMessageAsync(chat: SalesIQChat, formMessage: Form.Message, isFirstItemVisible: Boolean, onAdded: () -> Unit) {
        viewModelScope.launch {
            val time = LDChatConfig.getServerTime()
            // The field's meta is converted for this conversation and marked as a form message.
            // That marker also goes on the inline form message below.
            val meta = formMessage.meta?.let { Form.Message.getMessageMeta(it, getApplication(), chat.convID) }?.copy(isFormMessage = true)
            // Text comes from the field, else from its string resource. The sender is FORM_SENDER,
            // and the name is the form's display name.
            val message = Message.newInstance(
                chat.convID, chat.visitorid, chat.chid, Message.Type.Text, Message.Status.Sent, time, "",
                formMessage.text ?: formMessage.stringResourceId?.let { getApplication<Application>().getString(it) },
                time, time, FORM_SENDER, getCurrentForm(chat.deptid)?.displayName, meta, formMessage.stringResourceId
            ).copy(isBot = true)
            messagesRepository.addMessages(listOf(message))
            // onAdded runs after the store call, whatever its result.
            onAdded()
        }
    }

    /**
     * Adds the message that opens the classic pre-chat form screen.
     */
    fun addInlineFormMessageAsync(chat: SalesIQChat) {
        viewModelScope.launch {
            val time = LDChatConfig.getServerTime()
            // An Info message whose meta action is "inline_form", with the form alert text.
            val message = Message.newInstance(
                chat.convID, chat.visitorid, chat.chid, Message.Type.Info, Message.Status.Sent, time, "",
                getApplication<Application>().getString(R.string.livechat_messages_form_alert_message),
                time, time, FORM_SENDER, null, Message.Meta(action = "inline_form", isFormMessage = true), null
            ).copy(isBot = true)
            messagesRepository.addMessages(listOf(message))
        }
    }

    /**
     * Stores the visitor's answer to a form field, then tells whether it was kept.
     */
    fun sendPreChatFormQuestionAsync(chat: SalesIQChat?, message: Message, onResult: (Boolean) -> Unit) {
        if (chat == null) {
            // Without a chat the result is false at once, and nothing is stored.
            onResult(false)
            return
        }
        viewModelScope.launch {
            // The answer is stored as Sent. The callback gets whether that store succeeded.
            val result = messagesRepository.addMessages(listOf(message.copy(status = Message.Status.Sent)))
            onResult(result.isSuccess)
        }
    }

    /**
     * Stores the visitor's answer of a field (their name, e-mail, phone or department), then
     * runs onFormComplete once the form is done, else onDone.
     */
    fun sendContextMessage(chatId: String, title: String, type: Message.Type, onFormComplete: () -> Unit, onDone: () -> Unit) {
        viewModelScope.launch {
            // A missing stored chat still lets the message be stored, with null conversation and
            // visitor ids. The form check then runs without a department.
            val chat = CursorUtility.getChat(chatId)
            val time = LDChatConfig.getServerTime()
            val message = Message.newInstance(
                chat?.convID, chat?.visitorid, chatId, Message.Type.Text, Message.Status.Sent, time, "", title, time, time,
                LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName()
            )
            messagesRepository.addMessages(listOf(message))
            // Whether the form is complete is checked only after this answer is stored.
            if (isAllFormMessagesReceived(chat?.deptid)) onFormComplete() else onDone()
        }
    }

    // endregion

    // region Conversation

    /**
     * Starts the conversation on the server with the visitor's question; the question becomes
     * sent and the app's start-chat callback learns the outcome.
     */
    fun startNewConversation(conversationId: String?, departmentId: String, status: Int, attenderEmail: String?, attenderId: String?, isBotAttender: Boolean) {
        // A null conversation id does nothing.
        val convId = conversationId ?: return
        viewModelScope.launch {
            val chat = CursorUtility.getChatFromConversationId(convId)
            val question = chat?.chid?.let { getQuestion(it) }
            // Uses the stored question's content and id when there is one, else the stored chat's
            // question text.
            val result = conversationsRepository.startNewConversation(
                convId, question?.content ?: chat?.question, departmentId, ConversationType.Chat,
                isMessageEncrypted = false, isTriggerFlow = chat?.isTriggeredChat == true,
                visitorName = LiveChatUtil.getVisitorName(), flowId = null, visitorAppPageName = null,
                messageId = question?.id,
            )
            val dao = MessagesDao_Impl.getInstance()
            // On success the question is stored as Sent with the new chat's visitor id and chid.
            // Then the current chat id is set, the start callback runs and the connection is
            // opened, in that order.
            if (result.isSuccess) {
                val started = result.data!!
                if (question != null) {
                    dao?.insertMessages(listOf(question.copy(chatId = started.visitorid, acknowledgementKey = started.chid, status = Message.Status.Sent)))
                }
                LiveChatUtil.setCurrentChatID(started.chid)
                ConversationsHelper.invokeStartChatCallback(convId, com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.success(started))
                LDChatConfig.connectToWMS()
            } else {
                // On failure the question is marked Failure. The callback gets the error's code
                // and message, or UNKNOWN_ERROR_CODE and "" when they are missing.
                if (question != null) dao?.insertMessages(listOf(question.copy(status = Message.Status.Failure)))
                ConversationsHelper.invokeStartChatCallback(
                    convId,
                    com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult.failure(
                        com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError.DynamicError(
                            result.error?.code ?: SalesIQResult.UNKNOWN_ERROR_CODE, result.error?.message ?: ""
                        )
                    )
                )
            }
            // The refresh broadcast goes out on both paths. Its chid comes from the result when
            // present, else from the stored chat.
            ChatMessageHandler.sendBroadcast(
                Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", result.data?.chid ?: chat?.chid).putExtra("conversation_id", convId)
            )
        }
    }

    /**
     * Leaves the waiting conversation as missed: the visitor's question stays with the brand
     * for an operator to answer later.
     */
    fun leaveAsMissedConversation(chatId: String?, conversationId: String?, departmentId: String, question: String, pageTitle: String?) {
        val convId = conversationId ?: return
        viewModelScope.launch {
            val started = conversationsRepository.startNewConversation(
                convId, question, departmentId, ConversationType.Chat, false, false, LiveChatUtil.getVisitorName(), null, pageTitle
            )
            // The conversation is marked missed only if starting it succeeded. The end-chat
            // broadcast is sent in either case.
            if (started.isSuccess) conversationsRepository.missConversation(convId)
            ChatMessageHandler.sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId).putExtra("endchat", true))
        }
    }

    /**
     * Joins the conversation an operator started.
     */
    fun join(chatId: String, visitorId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = LiveChatApi.post("conversations/$visitorId/join")
            // A failed join changes nothing and sends no broadcast.
            if (result.isSuccess) {
                CursorUtility.getChat(chatId)?.let {
                    // The server's reply is applied to the stored chat before it is written back
                    // and the screen is told to refresh.
                    conversationsRepository.applyConversation(it, result.data)
                    CursorUtility.syncConversation(it)
                }
                ChatMessageHandler.sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId))
            }
        }
    }

    /**
     * Removes the rating card of an ended chat once its feedback time is over.
     */
    fun deleteFeedbackCardsIfExpired(chatId: String) {
        // Deletes every Feedback-type message of the given chat.
        if (isFeedbackExpired()) deleteMessage(chatId, Message.Type.Feedback)
    }

    /**
     * Feedback may be given for a day after the chat ended.
     */
    fun isFeedbackExpired(): Boolean {
        // Reads the open chat, not the chat passed to deleteFeedbackCardsIfExpired. With no chat,
        // or a lastmsgtime of 0, feedback has not expired.
        val chat = currentChatId?.let { CursorUtility.getChat(it) } ?: return false
        // Example: 25 hours after lastmsgtime the difference is 90,000,000, which is above
        // 86,400,000, so feedback has expired. Exactly 24 hours is not expired yet.
        return chat.lastmsgtime > 0 && LDChatConfig.getServerTime() - chat.lastmsgtime > FEEDBACK_WINDOW
    }

    /**
     * Clears the operator's end-chat countdown of the chat.
     */
    fun endChatTimer(chatId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            CursorUtility.getChat(chatId)?.let {
                // Both timer bounds are zeroed and then written back to the stored chat.
                it.timerStartTime = 0
                it.timerEndTime = 0
                CursorUtility.syncConversation(it)
            }
        }
    }

    /**
     * The title shown while the chat waits, as the brand's flow words it.
     */
    fun getStatusMessage(chatId: String?, type: GetFlowMessageUseCase.Type): String {
        val key = "${chatId}_${type.value}"
        // A cached title returns at once. Otherwise the title is fetched in the background, the
        // waiting text is returned now, and only a later call gets the fetched title.
        statusMessages[key]?.let { return it }
        viewModelScope.launch {
            GetFlowMessageUseCase(conversationsRepository)(chatId, type).data?.let { statusMessages[key] = it }
        }
        return getApplication<Application>().getString(R.string.livechat_conversation_subtitle_waiting_details)
    }

    fun isMultipleChatRestrictedAsync(onResult: (Boolean?) -> Unit) {
        viewModelScope.launch {
            val restricted = CommonUtil.getChannel()?.settings?.multipleChatsRestricted ?: false
            // A stored chat whose status is 1, 2 or 5 counts as open. Without a channel, chats are
            // not restricted and the result is false.
            val hasOpenChat = withContext(Dispatchers.IO) { CursorUtility.getChats().any { it.status == 1 || it.status == 2 || it.status == 5 } }
            onResult(restricted && hasOpenChat)
        }
    }

    fun clearWaitingConversation(conversationId: String?) {
        TriggersHelper.removeWaitingChatDetails(conversationId)
    }

    /**
     * Asks the server for the bot the visitor's action triggers in this conversation.
     */
    suspend fun initiateTriggerApi(
        actionType: ActionType,
        conversationId: String,
        botId: String?,
        language: String?,
        customActionName: String?,
        hasChatId: Boolean,
        cachedTrigger: Boolean,
        ignoreDelay: Boolean,
        isWidgetInteraction: Boolean,
    ): SalesIQResult<Unit> = TriggersRepository.getInstance().initiateTrigger(
        actionType, conversationId, botId, language, customActionName, hasChatId, cachedTrigger, ignoreDelay, isWidgetInteraction
    )

    /**
     * Sends the chat's transcript to the visitor's e-mail.
     */
    fun mailTranscript(visitorId: String?, listener: ApiResponseCallback?) {
        viewModelScope.launch {
            // The e-mail comes from preferences and may be null. It is sent as given.
            val email = SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null)
            val result = withContext(Dispatchers.IO) {
                LiveChatApi.post("conversations/$visitorId/transcript", JsonObject().apply { addProperty("email", email) })
            }
            // onSuccess or onError runs first, then onComplete in both cases. A missing error code
            // is reported as 0.
            if (result.isSuccess) listener?.onSuccess() else listener?.onError(visitorId, result.error?.code ?: 0, result.error?.message)
            listener?.onComplete()
        }
    }

    fun sendLog(visitorId: String, conversationId: String?, chatId: String, logs: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            LiveChatApi.post("conversations/$visitorId/log", JsonObject().apply {
                addProperty("conversation_id", conversationId)
                // Log lines go as a JSON string array next to the conversation id. The response is
                // not read.
                add("logs", JsonArray().apply { logs.forEach { add(it) } })
            })
        }
    }

    fun logDebugInfo(debugInfoData: DebugInfoData) {
        viewModelScope.launch(Dispatchers.IO) {
            LiveChatApi.post("debug_info", JsonObject().apply {
                // Each value is sent as its toString(). A null value becomes JSON null.
                debugInfoData.data.forEach { (key, value) -> addProperty(key, value?.toString()) }
            })
        }
    }

    /**
     * Starts an audio call with the chat's operator.
     */
    fun startCall(activity: Activity, chat: SalesIQChat) {
        // Runs the call start in viewModelScope, so it ends when the view model is cleared.
        viewModelScope.launch { ZSIQAVCallHelper.startCallFromChat(activity, chat) }
    }

    // endregion

    companion object {
        /**
         * Sender id of the form messages this class adds.
         */
        const val FORM_SENDER = "siq_form"
        /**
         * One day in milliseconds (86,400,000). It is compared with differences of getServerTime()
         * values.
         */
        private const val FEEDBACK_WINDOW = 24 * 60 * 60 * 1000L
    }
}
