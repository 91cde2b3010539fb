package com.zoho.livechat.android.modules.messages.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.DebugInfoData
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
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
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orFalse
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// This file is an excerpt of the ChatFragment class. It covers the bot trigger waiting flow,
// sending chat messages and trigger replies, and small helper types for tracking scroll position.
// Members declared in other parts of the class that this part uses:
// private fun checkGdprAndStartNewConversation(chat: SalesIQChat?, question: Message?, insertMessage: Boolean)
// fun handlePreChatForm(trigger: Boolean)
// private fun loadMessagesToAdapter(messages: List<Message>)
// suspend fun loadTriggeredChat(acknowledgementKey: String?)
// fun sendPreChatFormQuestion(messageInstance: Message?)
// private fun showDepartmentListDialog(chat: SalesIQChat?, message: String, respondedMessage: Message.RespondedMessage?)
// private fun showFormAlertDialog()
// internal val firstCompletelyVisibleItemPosition: Int
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {

    internal var lanlaNixChat: SalesIQChat? = null
    private var isTriggeredChat: Boolean = false
    internal var currentChatId: String? = null
    internal var currentConversationId: String? = null
    internal var botTriggerWaitingJob: Job? = null
    internal lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel

    private fun sendMessage(chat: SalesIQChat?, question: Message) {
        // The message is sent only when both chat id and visitor id exist; otherwise nothing is
        // sent and no error is raised.
        if (chat?.chid.isNotNull() && chat?.visitorid.isNotNull()) {
            chatViewModel.sendMessage(
                chat?.convID,
                chat?.chid!!,
                chat?.visitorid!!,
                question.content,
                question.messageType,
                question.id,
                question.attachment,
                question.extras,
                question.respondedMessage
            )
        }
    }

    private fun handleTriggerReplyMessage(
        messageContent: String,
        respondedMessage: Message.RespondedMessage?
    ) {
        // A form context already in progress blocks the reply, and an alert is shown instead.
        if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) &&
            (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted())
        ) {
            showFormAlertDialog()
        } else if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
            lanlaNixChat?.status = 5
            CursorUtility.syncConversation(lanlaNixChat)
            showDepartmentListDialog(lanlaNixChat, messageContent, respondedMessage)
        } else {
            lanlaNixChat?.let {
                if (BrandHelper.isFormEmpty(
                        lanlaNixChat?.convID ?: currentConversationId,
                        lanlaNixChat?.deptid,
                        lanlaNixChat?.isTriggeredChat.orFalse()
                    )
                ) {
                    // When the department is missing, the first valid chat department is used, so
                    // the chat always carries an id and a name.
                    if (lanlaNixChat?.deptid == null || lanlaNixChat?.departmentName == null) {
                        val department = DepartmentsUtil.getValidChatDepartments(
                            true,
                            lanlaNixChat?.deptid,
                            lanlaNixChat?.convID
                        )[0] as Channel.Department
                        lanlaNixChat?.deptid = department.id
                        lanlaNixChat?.departmentName = department.name
                    }
                    lanlaNixChat?.question = messageContent
                    lanlaNixChat?.status = 5
                    CursorUtility.syncConversation(lanlaNixChat)
                    val time = LDChatConfig.getServerTime()
                    val questionInstance = Message.newInstance(
                        lanlaNixChat!!.convID,
                        lanlaNixChat?.visitorid,
                        lanlaNixChat!!.chid!!,
                        Message.Type.Question,
                        Message.Status.Sending,
                        time,
                        "",
                        messageContent,
                        time,
                        time,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName()
                    ).copy(respondedMessage = respondedMessage)
                    // The second argument is true only when item 0 is fully visible.
                    chatViewModel.addMessageAsync(
                        questionInstance,
                        firstCompletelyVisibleItemPosition == 0
                    )
                    // The question is already stored, so the conversation starts without inserting
                    // it again.
                    checkGdprAndStartNewConversation(
                        lanlaNixChat,
                        questionInstance,
                        false
                    )
                } else {
                    lanlaNixChat?.draft = ""
                    lanlaNixChat?.status = 5
                    lanlaNixChat?.question = messageContent
                    CursorUtility.syncConversation(lanlaNixChat)
                    val message = MessagesUtil.getNewMessageInstance(
                        lanlaNixChat,
                        messageContent,
                        LDChatConfig.getServerTime(),
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                        Message.Type.Question,
                        Message.Status.Sent
                    )
                    val questionInstance = message?.copy(respondedMessage = respondedMessage)
                    // Conversation-type forms ask their questions inline, so the question is
                    // handed to that flow. Otherwise it is stored before the form is shown, so it
                    // exists when the form completes.
                    if (CommonUtil.getChannel()?.formType == Form.Type.Conversation) {
                        sendPreChatFormQuestion(questionInstance)
                    } else {
                        if (questionInstance != null) {
                            chatViewModel.addMessageBlocking(questionInstance)
                        }
                        handlePreChatForm(true)
                    }
                }
            }
        }
    }

    internal suspend fun waitForTriggerIfNeeded() {
        TriggersHelper.getWaitingChatDetails(currentConversationId)?.also { waitingChat ->
            if (botTriggerWaitingJob == null || botTriggerWaitingJob?.isActive != true) {
                // Start the timeout only when no waiting job is running, so repeated calls never
                // restart or stack the timer.
                botTriggerWaitingJob = lifecycleScope.launch {
                    delay(TriggersHelper.BOT_TRIGGER_WAITING_TIMEOUT)
                    chatViewModel.logDebugInfo(
                        DebugInfoData.BotTriggerWaitingTimedOut(
                            hashMapOf(
                                "type" to "bot_trigger_waiting_timed_out",
                                "bot_id" to waitingChat.attenderId,
                                "bot_name" to waitingChat.attenderName,
                            )
                        )
                    )
                    waitingChat.attenderId?.let {
                        UTSUtil.updateBotTriggeredActionsList(
                            it,
                            UTSUtil.ActionState.Delayed,
                            UTSUtil.getCustomActions(it)
                        )
                    }
                    // The composer is disabled while waiting for the bot and is re-enabled only
                    // when the timeout elapses.
                    chatViewHolder.msgEditText?.isEnabled = true
                    chatViewHolder.inputParentLayout.alpha = 1f
                }
            }
            // Runs once the job finishes, including by cancellation; a null error means the full
            // delay elapsed. Each call adds another handler to the same job.
            botTriggerWaitingJob?.invokeOnCompletion { error ->
                if (error == null && lanlaNixChat == null) {
                    //bot trigger waiting timed out
                    val waitingChat = TriggersHelper.getWaitingChatDetails(currentConversationId)
                    if (waitingChat?.attenderId != null) {
                        MobilistenUtil.showToast(
                            R_2.string.mobilisten_general_failure_error,
                            Toast.LENGTH_SHORT
                        )
                    }
                }
                // Captured before currentConversationId is set to null below, so the clear and
                // remove calls still get the waiting conversation's id.
                val convId = currentConversationId
                if (lanlaNixChat == null && convId != null) {
                    lifecycleScope.launch {
                        chatViewModel.clearWaitingConversation(convId)
                    }
                }
                // The waiting details are removed whether the wait timed out, was cancelled or a
                // chat was started.
                TriggersHelper.removeWaitingChatDetails(convId)
                if (lanlaNixChat == null) {
                    // No chat was started while waiting: fall back to a fresh temporary chat
                    arguments?.remove("is_from_start_chat")

                    // The fragment is reset to a temporary chat with no conversation, so the next
                    // message starts a new one.
                    currentChatId = "temp_chid"
                    currentConversationId = null
                    loadMessagesToAdapter(emptyList())
                }
            }
            // While waiting for a bot trigger with no chat yet, the list is shown empty.
            if (lanlaNixChat == null) {
                loadMessagesToAdapter(emptyList())
            }
        } ?: run {
            // With no waiting details, this is a triggered chat only when the arguments flag it or
            // carry a bot id.
            if (arguments?.getBoolean("is_triggered_chat") == true
                || arguments?.getString("bot_id") != null
            ) {
                //Trigger chat
                isTriggeredChat = true
                loadTriggeredChat(currentConversationId)
            }
        }
    }

    private fun handleMessageComposerVisibility(isFirstTimeDataLoad: Boolean, message: Message?) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onNetworkChange(isinternetconnected: Boolean) {
    }

    override fun onWaitingTimerTick(time: Long) {
    }

    class MessageScrollData(val message: Message, val offset: Int)

    class MessageScrollDataHelper {

        /**
         * Only the three most recent scroll positions are kept.
         */
        private val maximumThresholdLimit = 3

        private val lastScrolledReplyMessages by lazy { mutableListOf<MessageScrollData>() }

        fun add(messageScrollData: MessageScrollData) {
            // Adding a fourth entry drops the oldest first. For example, after adding A, B, C and
            // D the list holds B, C and D.
            if (lastScrolledReplyMessages.size >= maximumThresholdLimit) {
                lastScrolledReplyMessages.removeAt(0)
            }
            lastScrolledReplyMessages.add(messageScrollData)
        }

        fun clear() {
            lastScrolledReplyMessages.clear()
        }

        /**
         * Returns the most recently added entry and removes it, last in first out. Returns null
         * when the list is empty.
         */
        fun pop(): MessageScrollData? {
            return lastScrolledReplyMessages.let {
                if (it.isNotEmpty()) {
                    it.removeAt(it.size - 1)
                } else {
                    null
                }
            }
        }
    }

    inner class MessagesScrollListener : RecyclerView.OnScrollListener() {

        private var visibleItemCount = 0
        private var totalItemCount = 0
        private var lastVisibleItem = 0
    }

    companion object {

    }
}
