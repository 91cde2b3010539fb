package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.text.TextWatcher
import android.view.View
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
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
import com.zoho.salesiqembed.ktx.orFalse

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    internal lateinit var chatViewHolder: ChatViewHolder

    lateinit var chatViewModel: ChatViewModel

    internal var currentConversationId: String? = null
    internal var lanlaNixChat: SalesIQChat? = null

    // Clears the input field and sends the entered text as a plain message.
    private fun sendEnteredTextOnConfirm(enteredTextMessage: String) = DialogInterface.OnClickListener { _, _ ->
        chatViewHolder.msgEditText.setText("")
        sendMessage(enteredTextMessage)
    }

    private fun handleTriggerReplyMessage(message: String, messageStringResourceId: Int? = null) {

        // While a form or proactive form context is running, an alert is shown and nothing is
        // sent.
        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) && (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted())) {
            showFormAlertDialog()
        } else if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            // Without the pre-chat form API, the user first picks a department.
            showDepartmentListDialog(lanlaNixChat, message, null)
        } else {
            val messageInstance = MessagesUtil.getNewMessageInstance(lanlaNixChat, message, LDChatConfig.getServerTime(), LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), null, Message.Type.Question, Message.Status.Sent, messageStringResourceId)
            // Uses the fragment's conversation id when there is no chat.
            val convID = lanlaNixChat?.convID ?: currentConversationId
            val deptID = lanlaNixChat?.deptid
            // An empty form starts the conversation directly; otherwise the pre-chat form flow
            // takes the question.
            if (BrandHelper.isFormEmpty(convID, deptID, lanlaNixChat?.isTriggeredChat.orFalse())) {
                if (lanlaNixChat?.deptid == null || lanlaNixChat?.departmentName == null) {
                    // Falls back to the first valid chat department when the chat has no
                    // department id or name; at least one valid department must exist.
                    val department = DepartmentsUtil.getValidChatDepartments(true, null, lanlaNixChat?.convID)[0] as Channel.Department
                    lanlaNixChat?.deptid = department.id
                    lanlaNixChat?.departmentName = department.name
                }
                lanlaNixChat?.question = message
                lanlaNixChat?.status = 5
                // The question and status are synced before the conversation starts, so later
                // reads see them.
                CursorUtility.syncConversation(lanlaNixChat)

                // If there is no chid, no question is fetched and null is passed on.
                val question = lanlaNixChat?.chid?.let {
                    chatViewModel.getQuestionBlocking(it)
                }
                checkGdprAndStartNewConversation(lanlaNixChat, question, false)

                messageInstance?.let {
                    // The message is built with status Sent, but here a copy is stored as Sending
                    // because the conversation is only being started.
                    chatViewModel.addMessageBlocking(it.copy(status = Message.Status.Sending))
                }
            } else {
                lanlaNixChat?.draft = ""
                lanlaNixChat?.status = 5
                lanlaNixChat?.question = message
                CursorUtility.syncConversation(lanlaNixChat)
                if (CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                    sendPreChatFormQuestion(messageInstance)
                } else {
                    handlePreChatForm(true)
                    // This path stores the message unchanged, still with status Sent.
                    messageInstance?.let { chatViewModel.addMessageBlocking(it) }
                }
            }

        }

    }
}
