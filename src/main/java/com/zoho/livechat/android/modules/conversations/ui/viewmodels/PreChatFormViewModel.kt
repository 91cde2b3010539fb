/*
 * Backs the pre-chat form: it picks the form for the operators' current status, checks the
 * visitor's answers into fieldErrors, and starts a chat or call from them. Starting a chat stores
 * a new local chat and its question message as sending, starts the conversation through the use
 * case while isLoading is true, then marks the message sent on success or deletes it and marks the
 * form's fields on failure. Calls go through initiateNewChatCallFlow, and
 * leaveAsMissedConversation starts a conversation only to record it as missed at once.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.repositories.ConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.usecases.DeleteMessagesUseCase
import com.zoho.livechat.android.modules.conversations.domain.usecases.StartNewConversationUseCase
import com.zoho.livechat.android.modules.conversations.domain.usecases.SyncMessageUseCase
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the pre-chat form screen: the form for a chat or a call, the visitor's answers, the
 * fields they left wrong, and starting the conversation with them.
 */
class PreChatFormViewModel(application: Application) : AndroidViewModel(application) {

    private val conversationsRepository = ConversationsRepository.getInstance(application)
    private val messagesRepository = MessagesRepository.getInstance(application)

    val startNewConversationUseCase = StartNewConversationUseCase(conversationsRepository)
    val syncMessageUseCase = SyncMessageUseCase(messagesRepository)
    val deleteMessagesUseCase = DeleteMessagesUseCase(messagesRepository)

    /**
     * Written only by validate and handleMandatoryFieldErrors, each of which replaces the whole
     * map.
     */
    private val fieldErrorsMutable = MutableStateFlow<Map<Form.Message.Meta.InputCard.Type, String>>(emptyMap())

    /**
     * Error text of each field the visitor left wrong.
     */
    val fieldErrors: StateFlow<Map<Form.Message.Meta.InputCard.Type, String>> get() = fieldErrorsMutable

    /**
     * True from the start of startChat until the use case returns; startCall and
     * leaveAsMissedConversation leave it alone.
     */
    private val isLoadingMutable = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> get() = isLoadingMutable

    fun getForm(appStatus: AppStatus): Form? = BrandHelper.getForm(appStatus)

    /**
     * The form of a new chat or call now, as operators are online or offline.
     */
    fun getCurrentAppStatus(component: BrandComponent, departmentId: String?): AppStatus =
        if (component == BrandComponent.Call) BrandHelper.getCallAppStatus(departmentId)
        else BrandHelper.getChatAppStatus(null, departmentId, false)

    /**
     * Checks the answers: required fields must be filled and e-mails well formed. The wrong
     * fields get their errors; true when none is wrong.
     */
    fun validate(form: Form?, answers: Map<Form.Message.Meta.InputCard.Type, String?>, requiredText: String, invalidEmailText: String): Boolean {
        val errors = HashMap<Form.Message.Meta.InputCard.Type, String>()
        // A null form yields no errors and so passes; fields without an input card type are
        // skipped.
        form?.messages.orEmpty().forEach { field ->
            val type = field.meta?.inputCard?.type ?: return@forEach
            val answer = answers[type]?.trim()
            if (field.meta.mandatory == true && answer.isNullOrEmpty()) {
                errors[type] = requiredText
            } else if (type == Form.Message.Meta.InputCard.Type.Email && !answer.isNullOrEmpty() && !android.util.Patterns.EMAIL_ADDRESS.matcher(answer).matches()) {
                errors[type] = invalidEmailText
            }
        }
        fieldErrorsMutable.value = errors
        return errors.isEmpty()
    }

    /**
     * Starts a chat with the visitor's answers: the chat is stored with the question, then
     * started on the server. onChatCreated gets the chat, or null when it failed.
     */
    fun startChat(
        answers: Map<Form.Message.Meta.InputCard.Type, String?>,
        departmentId: String?,
        departmentName: String?,
        onChatCreated: (SalesIQChat?) -> Unit,
        onError: (Int) -> Unit,
    ) {
        // Set on the calling thread before the coroutine starts, so the screen shows loading at
        // once.
        isLoadingMutable.value = true
        viewModelScope.launch {
            // Blank answers are skipped, so an empty field does not overwrite a name, e-mail or
            // number set earlier.
            answers[Form.Message.Meta.InputCard.Type.Name]?.takeIf { it.isNotBlank() }?.let { com.zoho.salesiqembed.ZohoSalesIQ.Visitor.setName(it) }
            answers[Form.Message.Meta.InputCard.Type.Email]?.takeIf { it.isNotBlank() }?.let { com.zoho.salesiqembed.ZohoSalesIQ.Visitor.setEmail(it) }
            answers[Form.Message.Meta.InputCard.Type.Phone]?.takeIf { it.isNotBlank() }?.let { com.zoho.salesiqembed.ZohoSalesIQ.Visitor.setContactNumber(it) }
            val question = answers[Form.Message.Meta.InputCard.Type.Question]
            // The chat is stored locally before the conversation is started, so its ids exist for
            // the question message and for cleanup on failure.
            val chat = newChat(question, departmentId, departmentName, SalesIQChat.Type.Chat)
            val questionMessage = questionMessage(chat, question)
            // Stored as sending before the start request, and its id goes with the request as
            // messageId, so the same message is updated afterwards.
            syncMessageUseCase(questionMessage)
            val result = startNewConversationUseCase(
                chatID = chat.convID, message = question, deptId = departmentId, type = ConversationType.Chat,
                isMessageEncrypted = false, isTriggerFlow = false, visitorName = LiveChatUtil.getVisitorName(),
                flowId = null, visitorAppPageName = DeviceConfig.getCurrentAppPageTitle(), messageId = questionMessage.id,
            )
            // Cleared before either callback runs, whatever the result.
            isLoadingMutable.value = false
            if (result.isSuccess) {
                // The copy takes its chat id from the returned chat's visitorid and switches to
                // the sent status.
                syncMessageUseCase(questionMessage.copy(chatId = result.data?.visitorid, status = Message.Status.Sent))
                LiveChatUtil.setFormContextCompleted()
                onChatCreated(result.data)
            } else {
                // On failure the local question message is removed; the stored chat from newChat
                // is not touched here.
                deleteMessagesUseCase(chat.chid, Message.Type.Question)
                // Only a missing-required-field error changes fieldErrors; onError then gets the
                // error code, falling back to UNKNOWN_ERROR_CODE, and onChatCreated gets null.
                handleMandatoryFieldErrors(getCurrentAppStatus(BrandComponent.Chat, departmentId), result.error!!)
                onError(result.error?.code ?: SalesIQResult.UNKNOWN_ERROR_CODE)
                onChatCreated(null)
            }
        }
    }

    /**
     * The same random UUID fills the first two constructor arguments; the chat's time is the
     * server time and its last message time starts equal to it.
     */
    private suspend fun newChat(question: String?, departmentId: String?, departmentName: String?, type: SalesIQChat.Type): SalesIQChat {
        val conversationId = UUID.randomUUID().toString()
        val chat = SalesIQChat(conversationId, conversationId, null, LDChatConfig.getServerTime(), 1, type)
        chat.question = question
        chat.deptid = departmentId
        chat.departmentName = departmentName
        chat.lastmsgtime = chat.time
        // The database write runs on the IO dispatcher, and the caller waits for it before using
        // the chat.
        withContext(Dispatchers.IO) { CursorUtility.syncConversation(chat) }
        return chat
    }

    /**
     * Every time argument is the chat's time, and the sender is the anonymous id and the visitor
     * name.
     */
    private fun questionMessage(chat: SalesIQChat, question: String?): Message = Message.newInstance(
        chat.convID, chat.visitorid, chat.chid, Message.Type.Question, Message.Status.Sending, chat.time, "", question,
        chat.time, chat.time, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName()
    )

    /**
     * Starts a call with the visitor's answers through the call screen.
     */
    fun startCall(context: Context, answers: Map<Form.Message.Meta.InputCard.Type, String?>, departmentId: String?, onChatCreated: (SalesIQChat?) -> Unit, onError: (Int) -> Unit) {
        // Only the answered field types are kept as meta, not the values; the call flow receives
        // this view model, the chat, its question message and viewModelScope.
        val meta = answers.keys.toList()
        viewModelScope.launch {
            val question = answers[Form.Message.Meta.InputCard.Type.Question]
            val chat = newChat(question, departmentId, null, SalesIQChat.Type.Call)
            initiateNewChatCallFlow(this@PreChatFormViewModel, chat, questionMessage(chat, question), context, meta, viewModelScope, onChatCreated, onError)
        }
    }

    /**
     * The forms changed on the server when the operators' status changed: they are read again.
     */
    fun syncFormsForAppStatusChange(component: BrandComponent, departmentId: String?, isTriggeredChat: Boolean) {
        // The sync is given isTriggeredChat and a callback that does nothing.
        LiveChatUtil.syncFormConfiguration(isTriggeredChat) { }
    }

    /**
     * True when both forms ask the same fields, so the answers to one serve the other.
     */
    fun isBothFormFieldsSame(meta: List<Form.Message.Meta.InputCard.Type>, first: AppStatus, second: AppStatus): Boolean {
        // Fields are compared as sets of input types, so order and duplicates are ignored.
        val firstFields = getForm(first)?.messages.orEmpty().mapNotNull { it.meta?.inputCard?.type }.toSet()
        val secondFields = getForm(second)?.messages.orEmpty().mapNotNull { it.meta?.inputCard?.type }.toSet()
        // For example, forms that both ask Name and Email match meta [Email], but meta [Phone]
        // fails because the forms do not ask it.
        return firstFields == secondFields && firstFields.containsAll(meta)
    }

    /**
     * No operator took the conversation: it is left with the brand as missed.
     */
    fun leaveAsMissedConversation(
        context: Context,
        chat: SalesIQChat,
        questionMessage: Message,
        meta: List<Form.Message.Meta.InputCard.Type>,
        type: ConversationType,
        onChatCreated: (SalesIQChat?) -> Unit,
        onError: (Int) -> Unit,
    ) {
        viewModelScope.launch {
            // The conversation is started with the chat's conversation id, the question message's
            // content, the chat's department and the visitor name.
            val started = conversationsRepository.startNewConversation(
                chat.convID, questionMessage.content, chat.deptid, type, false, false, LiveChatUtil.getVisitorName(), null, null
            )
            if (started.isSuccess) {
                // missConversation runs before the stored chat is read back by conversation id,
                // and the function returned by leaveAsMissedConversationCompletion is invoked at
                // once with it.
                conversationsRepository.missConversation(chat.convID)
                leaveAsMissedConversationCompletion(onChatCreated, LiveChatUtil.getChatFromConvID(chat.convID))()
            } else {
                // A failed start reports only the error code; onChatCreated is not called on this
                // path.
                onError(started.error?.code ?: SalesIQResult.UNKNOWN_ERROR_CODE)
            }
        }
    }

    /**
     * A server error about a missing required field marks that field of the form.
     */
    fun handleMandatoryFieldErrors(appStatus: AppStatus, error: SalesIQResult.Error) {
        // Any other error code leaves fieldErrors unchanged.
        if (error.code != SalesIQConstants.Error.MANDATORY_FIELD_MISSING) return
        // Every mandatory field of the form gets the same error message, or empty text when the
        // message is null; optional fields drop out of the map.
        val fields = getForm(appStatus)?.messages.orEmpty().filter { it.meta?.mandatory == true }.mapNotNull { it.meta?.inputCard?.type }
        fieldErrorsMutable.value = fields.associateWith { error.message ?: "" }
    }
}
