package com.zoho.livechat.android.modules.messages.ui.fragments

import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.orFalse
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener,
    TextWatcher, MessagesItemClickListener, EndChatTimerListener,
    View.OnTouchListener, MessagesWidgetListener,
 QueueTimerListener,
    ChatWaitingTimerListener {

    companion object

    private lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel

    private var lanlaNixChat: SalesIQChat? = null
    internal var currentConversationId: String? = null
    internal var currentChatId: String? = null

    private var departmentId: String? = null
    private var departmentName: String? = null

    /**
     * Handles placeholder text for the message composer input.
     *
     * - If Pre-Chat form input placeholder is missing or empty, it falls back to the default hint.
     * - If form message exists:
     *     - If the sender is the visitor (`annonID`), shows "waiting for response" hint.
     *     - If the input card type is Campaign, shows the bot input hint.
     *     - If the message is from Department menu card, uses a hint to select a department.
     *     - Otherwise, it uses the input card placeholder.
     * - If no form message is provided, shows the default message input hint.
     * @param message The optional Message object that may contain input metadata for placeholder text.
     */
    private fun handleMessageComposerPlaceholderText(message: Message?) {
        chatViewHolder.msgEditText?.hint =
            if (message?.meta?.isFormMessage == true) {
                when {
                    message.sender == LiveChatUtil.getAnnonID() -> {
                        getString(R_2.string.siq_chat_input_waiting_for_response_hint)
                    }

                    message.meta?.inputCard?.type == Message.Type.Campaign -> {
                        getString(R_2.string.livechat_bot_input_hint)
                    }

                    message.meta?.fieldName == "department" -> {
                        getString(R_2.string.livechat_messages_department)
                    }

                    /*
                        * Otherwise, we use the placeholder from the message meta(inputCard).
                        * If the placeholder is not present or empty, we use the default text input hint.
                     */
                    else -> {
                        val placeholder = message.meta?.inputCard?.placeholder

                        when {
                            isNotNullAndEmpty(placeholder) -> {
                                placeholder
                            }

                            else -> {
                                getString(R_2.string.livechat_message_input_hint)
                            }
                        }
                    }
                }
            } else {
                getString(R_2.string.livechat_message_input_hint)
            }
    }

    private fun handleNewChatRequest(
        message: String?,
        messageStringResourceId: Int? = null,
    ) {
        LiveChatUtil.log("handleNewChatRequest ${Log.getStackTraceString(Throwable())}")
        // Reuses the open conversation id when there is one; otherwise a random UUID is made and
        // stored at 114, so repeated calls share one id.
        val conversationId = currentConversationId ?: java.util.UUID
            .randomUUID()
            .toString()
        // Without a current chat id, the fixed id "temp_chid" is used until one is assigned.
        val chatId = currentChatId ?: "temp_chid"
        currentConversationId = conversationId
        chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)

        // currentConversationId equals conversationId here, since it was set at 114.
        val userAttributes = ConversationsHelper.getAttributes(currentConversationId ?: conversationId)

        val chat = SalesIQChat(
            conversationId,
            chatId,
            null,
            LDChatConfig.getServerTime(),
            1,
            SalesIQChat.Type.Chat
        )

        chat.deptid = departmentId
        chat.departmentName = departmentName
        chat.topSyncCompleted = true
        // Extras stay null when no attributes are stored for this conversation.
        chat.extras = userAttributes?.let {
            SalesIQChat.Extras(
                SalesIQChat.Extras.Attributes(
                    it.name,
                    it.additionalInfo,
                    it.encodedDisplayPicture,
                    it.customSecretFields
                )
            )
        }
        chat.question = message

        val currentFormMessage = chatViewModel.getCurrentFormMessage()
        val form = chatViewModel.getCurrentForm(deptId = chat.deptid)
        // The current form message's display name wins over the form's. A blank name (only
        // characters up to the space) falls back to the default introduction string. With neither
        // present, introText is null.
        val introText = when {
            currentFormMessage != null -> {
                val text = currentFormMessage.displayName
                if (text == null || text.trim { it <= ' ' }.isEmpty()) {
                    getString(R_2.string.livechat_messages_prechatform_introduction_name)
                } else {
                    text
                }
            }

            form != null -> {
                val text = form.displayName
                if (text == null || text.trim { it <= ' ' }.isEmpty()) {
                    getString(R_2.string.livechat_messages_prechatform_introduction_name)
                } else {
                    text
                }
            }

            else -> {
                null
            }
        }

        chat.lastmsgtime = LDChatConfig.getServerTime()
        this.lanlaNixChat = chat

        // The question starts as Sending, and all its timestamps equal the chat creation time.
        val questionMsg = Message.newInstance(
            chat.convID,
            chat.visitorid,
            chat.chid,
            Message.Type.Question,
            Message.Status.Sending,
            chat.time,
            "",
            message,
            chat.time,
            chat.time,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            messageStringResourceId
        )

        val channel = CommonUtil.getChannel()
        when (channel?.formType) {
            Form.Type.Conversation -> {
                val departments =
                    DepartmentsUtil.getValidChatDepartments(
                        chat.isTriggeredChat,
                        departmentId,
                        chat.convID
                    )!!
                // singleOrNull gives null for zero or several departments, so the department is
                // set only when exactly one is valid.
                departments.singleOrNull()?.let {
                    chat.deptid = it.id
                    chat.departmentName = it.name
                }

                // The conversation is synced before the pre-chat form question is sent, so the
                // question attaches to a stored chat.
                CursorUtility.syncConversation(chat)

                setMessageInputFieldText(
                    chatViewHolder.msgEditText,
                    ""
                )

                sendPreChatFormQuestion(questionMsg)

            }

            else -> {
                val isFormEmpty =
                    BrandHelper.isFormEmpty(
                        chat.convID ?: currentConversationId,
                        chat.deptid,
                        chat.isTriggeredChat.orFalse()
                    )
                // The question is added directly and the chat started only when there is no form
                // or every form message has arrived. Otherwise the form flow runs first.
                if (isFormEmpty || chatViewModel.isAllFormMessagesReceived(chat.deptid)) {
                    chatViewModel.addMessageAsync(questionMsg, firstCompletelyVisibleItemPosition == 0)

                    // The first valid department replaces whatever department was set above.
                    val department = DepartmentsUtil.getValidChatDepartments(
                        false,
                        null,
                        chat.convID
                    )[0]

                    chat.deptid = department.id
                    chat.departmentName = department.name

                    // Emptiness is checked again because the department just changed. The intro
                    // text becomes the attender name only when the new department's form is empty.
                    if (BrandHelper.isFormEmpty(
                            chat.convID ?: currentConversationId,
                            chat.deptid,
                            chat.isTriggeredChat.orFalse()
                        )
                    ) {
                        chat.attenderName = introText
                    }

                    chat.lastmsgtime = LDChatConfig.getServerTime()
                    CursorUtility.syncConversation(chat)
                    // Reloads the chat from storage after the sync, replacing the local instance.
                    lanlaNixChat = LiveChatUtil.getChat(chatId)
                    checkGdprAndStartNewConversation(chat, chatViewModel.getQuestionBlocking(chat.chid), false)
                } else {
                    CursorUtility.syncConversation(chat)
                    // Stored as Sent, since this question waits behind the pre-chat form instead
                    // of being sent now.
                    chatViewModel.addMessageBlocking(questionMsg.copy(status = Message.Status.Sent))
                    handlePreChatForm(fromTrigger = true)
                }
            }
        }
    }

    private fun handlePreChatForm(fromTrigger: Boolean) {
        chatViewHolder.msgEditText.setText("")
        val currentFormMessage = chatViewModel.getCurrentFormMessage()
        var questionMsg: Message? = null
        // One unit past the current server time, so the form message orders after messages stamped
        // with the plain server time.
        val time = LDChatConfig.getServerTime() + 1
        // Null when there is no form message, the fragment has no context, or the form message has
        // no meta.
        val message = currentFormMessage?.let { formMessage ->
            context?.let { ctx ->
                formMessage.meta?.let { meta ->
                    Form.Message.getMessageMeta(meta, ctx, lanlaNixChat?.convID)
                }
            }
        }?.copy(isFormMessage = true)

        questionMsg =
            Message.newInstance(
                lanlaNixChat!!.convID,
                lanlaNixChat?.visitorid,
                lanlaNixChat!!.chid,
                Message.Type.Text,
                Message.Status.Sent,
                time,
                "",
                currentFormMessage?.text,
                time,
                time,
                null,
                null,
                message,
                currentFormMessage?.stringResourceId
            )

        // && binds tighter than ||, so this reads (fromTrigger and trigger messages incomplete) or
        // (not fromTrigger and messages incomplete).
        if (fromTrigger && !chatViewModel.isAllFormMessagesReceivedForTrigger(lanlaNixChat?.deptid) || !fromTrigger && !chatViewModel.isAllFormMessagesReceived(
                lanlaNixChat?.deptid
            )
        ) {
            if (currentFormMessage != null) {
                // The form context is marked started unless the chat exists and has status 7.
                if (lanlaNixChat == null || lanlaNixChat?.status != 7) {
                    LiveChatUtil.setFormContextStarted()
                }
                lanlaNixChat?.let {
                    chatViewModel.addFormMessageAsync(
                        it,
                        currentFormMessage,
                        firstCompletelyVisibleItemPosition == 0
                    ) {
                        chatViewModel.loadDraftIntoConversationAsync()
                        // After the form message is added, its input card type joins the persisted
                        // set of requested messages. A missing set starts as an empty HashSet.
                        val key = PreferenceKey.OngoingConversationContextRequestedMessages
                        val requestedMessages =
                            SalesIQPreferences.getStringSet(key, null) as? HashSet<String?> ?: HashSet()
                        requestedMessages.add(
                            currentFormMessage.meta?.inputCard?.type?.let { type ->
                                Form.Message.Meta.InputCard.Type.getValue(type)
                            }
                        )
                        val field = SalesIQPreferences.putStringSet(key, requestedMessages)
                        field.apply()
                    }
                }
            } else {
                LiveChatUtil.setFormContextStarted()
                lanlaNixChat?.let {
                    chatViewModel.addInlineFormMessageAsync(it)
                }
            }

            val channel = CommonUtil.getChannel()
            // The start-chat callback reports that the chat waits for user input, except for the
            // Conversation form type.
            if (channel?.formType != Form.Type.Conversation) {
                lifecycleScope.launch {
                    currentConversationId?.let {
                        ConversationsHelper.invokeStartChatCallback(
                            it,
                            SalesIQResult.failure(SalesIQError.WaitingForUserInputToStartChatAsPreChatFormEnabled)
                        )
                    }
                }
            }
        } else {
            // The question message is passed and inserted only when a form message exists.
            // Otherwise question is null and insertMessage is false.
            startNewConversation(
                chat = lanlaNixChat,
                question = currentFormMessage?.let { questionMsg },
                insertMessage = currentFormMessage != null
            )
        }
        // Clears the start-chat flag so later runs do not treat the fragment as opened from start
        // chat.
        arguments?.remove("is_from_start_chat")
    }

}
