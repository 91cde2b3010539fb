package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.DeviceConfig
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
import com.zoho.livechat.android.ui.QueueTimer
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orFalse

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {

    internal lateinit var chatViewHolder: ChatViewHolder

    lateinit var chatViewModel: ChatViewModel

    internal var currentConversationId: String? = null

    private var isTriggeredChat = false

    internal var queueTimer: QueueTimer? = null

    internal var lanlaNixChat: SalesIQChat? = null

    internal var canShowReOpenLayout = false

    fun handleProactiveReplyMessage(
        message: String,
        messageStringResourceId: Int? = null
    ) {
        // While a form is already in progress under the pre-chat form API, a proactive reply is
        // not sent; the form alert is shown instead.
        if (LiveChatUtil.isFormContextStarted() && BrandHelper.isPreChatFormApiEnabled(
                BrandComponent.Chat
            )
        ) {
            showFormAlertDialog()
            return
        }

        val currentTime = LDChatConfig.getServerTime()
        // The first reply on a chat with no stored question becomes the question; later replies
        // are plain text messages.
        val isQuestionMessage = lanlaNixChat?.question.isNullOrEmpty()

        if (isQuestionMessage) {
            // The question time is kept as the server time in string form, not the device time.
            DeviceConfig.getPreferences()?.edit()
                ?.apply { putString("proactive_question_time", currentTime.toString()) }?.apply()
            lanlaNixChat?.question = message
        }
        val messageInstance = MessagesUtil.getNewMessageInstance(
            lanlaNixChat,
            message,
            currentTime,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            "",
            if (isQuestionMessage) Message.Type.Question else Message.Type.Text,
            Message.Status.Sent,
            messageStringResourceId
        )

        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            // The form flow runs only until all form messages for the chat's department have been
            // received; after that the reply takes the default path below.
            if (!chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)) {
                val isFormEmpty = BrandHelper.isFormEmpty(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid, lanlaNixChat?.isTriggeredChat.orFalse())
                lanlaNixChat?.draft = ""
                // Status 1 when there is no form to fill, otherwise 7 while the form is pending.
                lanlaNixChat?.status = if (isFormEmpty) 1 else 7
                CursorUtility.syncConversation(lanlaNixChat)
                if (isFormEmpty) {
                    chatViewHolder.msgEditText.setText("")
                    messageInstance?.let {
                        chatViewModel.addMessageBlocking(messageInstance)
                    }
                    // With no form, the chat is given the first valid department and synced again,
                    // so the join request carries that department.
                    val component = DepartmentsUtil.getValidChatDepartments(false, null,lanlaNixChat?.convID)[0] as Channel.Department
                    lanlaNixChat?.deptid = component.id
                    lanlaNixChat?.departmentName = component.name
                    CursorUtility.syncConversation(lanlaNixChat)
                    makeJoinProactiveRequest(lanlaNixChat)
                    return
                } else {
                    // Once the proactive form has started, the reply is checked as a form answer
                    // instead; the input is cleared only on a validation error.
                    if (LiveChatUtil.isProActiveFormContextStarted() && message.isNotNull()) {
                        return validateAndSendMessage(message, true) { isValidationError ->
                            if (isValidationError) chatViewHolder.msgEditText.setText("")
                        }
                    } else {
                        chatViewHolder.msgEditText.setText("")
                    }

                    val savedInstance = messageInstance?.copy(status = Message.Status.Sent)
                    // Marks the form as started so the next reply goes through the validation
                    // branch above.
                    LiveChatUtil.setProActiveFormContextStarted()
                    // Conversation-type forms take the first question through their own flow;
                    // other forms store the reply and then open the form.
                    if (isQuestionMessage && CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                        sendPreChatFormQuestion(savedInstance)
                        return
                    } else {
                        savedInstance?.let {
                            chatViewModel.addMessageBlocking(it)
                        }
                        handlePreChatForm(false)
                        return
                    }
                }
            }
        }

        // Default path: the chat goes to status 1 and joins only after the consent check.
        chatViewHolder.msgEditText.setText("")
        lanlaNixChat?.draft = ""
        lanlaNixChat?.status = 1
        messageInstance?.let {
            chatViewModel.addMessageBlocking(it)
        }
        checkChatConsentAndCallJoinProactive(lanlaNixChat, LiveChatUtil.getChatConsentConfig())
    }

    fun handleQueueTimer(startTime: Long, endTime: Int) {
        val timeSpent: Long = LiveChatUtil.getTimeRemaining(startTime, endTime)
        // Any running timer is cancelled so only one timer reports to this fragment.
        if (queueTimer.isNotNull()) {
            queueTimer?.cancel()
        }
        // A negative remaining time finishes the queue now, yet a timer is still started with a 0
        // ms duration.
        if (timeSpent < 0) {
            onQueueFinish()
        }
        queueTimer =
            QueueTimer((timeSpent * 1000).takeIf { it >= 0L } ?: 0L, 1000).apply {
                addListener(this@ChatFragment)
            }
        queueTimer?.start()
    }

    fun handleReopenButtonClick() {
        canShowReOpenLayout = false
        // The WMS connection is opened again only if it is not already live.
        if (!LiveChatAdapter.isWmsConnectionLive()) {
            LDChatConfig.connectToWMS()
        }
        chatViewHolder.reopenGroup.visibility = View.GONE
        setDefaultTitle()
        chatViewHolder.bottomLayout.visibility = View.VISIBLE
        chatViewHolder.inputParentLayout.visibility = View.VISIBLE
        chatViewHolder.inputParentLayout.alpha = 1f
        chatViewHolder.msgEditText.isEnabled = true
        chatViewHolder.msgEditText.addTextChangedListener(this)
        chatViewHolder.msgEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(chatViewHolder.msgEditText.windowToken, 0)
            }
            // Returning false lets the default editor action still run after the keyboard is
            // hidden.
            false
        }

        chatViewHolder.msgEditText.setHint(R_2.string.livechat_message_input_hint)
        setSendInputButtonState(false)
        setActionButtonState()
        chatViewHolder.msgEditText.requestFocus()
        LiveChatUtil.showKeyboard(chatViewHolder.msgEditText)
    }
}
