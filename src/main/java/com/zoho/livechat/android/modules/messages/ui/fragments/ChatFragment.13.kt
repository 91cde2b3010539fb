package com.zoho.livechat.android.modules.messages.ui.fragments

import android.annotation.SuppressLint
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.containsReactions
import com.zoho.salesiqembed.ktx.formattedTime
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    internal var messagesAdapter: MessagesAdapter? = null
    private var chatLinearLayoutManager: LinearLayoutManager? = null
    lateinit var chatViewHolder: ChatViewHolder
    internal var lanlaNixChat: SalesIQChat? = null
    internal var currentConversationId: String? = null
    internal var currentChatId: String? = null

    companion object

    private fun loadEmptyChatWindow() {

        // Removing "question" makes loadQuestionIntoInput fall back to the visitor question.
        arguments?.remove("question")
        lanlaNixChat = null
        // "temp_chid" marks the absence of a real chat, and it suppresses the loading view.
        currentChatId = "temp_chid"
        currentConversationId = null
        loadMessagesToAdapter(listOf())
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadMessagesToAdapter(messages: List<Message>) {
        if (messagesAdapter != null) {
            // The chat is pushed to the adapter only when it is non-null and the adapter holds
            // none or a different chid.
            if ((messagesAdapter?.getLanlaNixChat() == null || lanlaNixChat?.chid != messagesAdapter?.getLanlaNixChat()?.chid) && lanlaNixChat.isNotNull()) messagesAdapter?.setLanlaNixChat(lanlaNixChat)
            // This must be read before the adapter data changes, because the update shifts visible
            // positions.
            val firstItemAtTopVisible = chatLinearLayoutManager != null && chatLinearLayoutManager?.findFirstVisibleItemPosition() == 0
            val addOrRemoveLoader: MutableList<Message?> = messages.toMutableList()
            // Statuses 1, 5 and 6 (or no chat at all) may show the waiting trigger message instead of the loaders
            if (lanlaNixChat == null || lanlaNixChat?.status == 1 || lanlaNixChat?.status == 6 || lanlaNixChat?.status == 5) {
                // The synthetic waiting message is added only while the view model holds no
                // messages and trigger waiting details exist for this conversation.
                if ((chatViewModel.messagesStateFlow.value as List<Message>?)?.isEmpty() == true &&
                    currentConversationId.isNotNullAndEmpty() &&
                    TriggersHelper.getWaitingChatDetails(currentConversationId) != null) {
                    val waitingChatDetails = TriggersHelper.getWaitingChatDetails(currentConversationId)
                    val serverTime = LDChatConfig.getServerTime()
                    val cueMessage = waitingChatDetails?.attenderName
                    val time = serverTime.toString()
                    val attenderId = waitingChatDetails?.attenderId ?: "bot"
                    val displayName = Message.DisplayName(cueMessage, cueMessage.containsReactions())
                    val sentAt = serverTime.formattedTime()
                    val canShowOperatorImageInChat = LiveChatUtil.canShowOperatorImageInChat()
                    // This is a temporary bot message at index 0 that reuses the "temp_chid"
                    // placeholder. Feedback stays hidden unless the waiting trigger is
                    // intelligent.
                    addOrRemoveLoader.add(0,
                        Message(currentConversationId, null, "temp_chid", Message.Type.Text, Message.Status.Sending, time, "", null, null, null,
                        serverTime, serverTime, attenderId, cueMessage, displayName, hideFeedback = false, isBot = true, isEdited = false,
                        canShowOperatorImage = canShowOperatorImageInChat, isTemporary = true, sentAt = sentAt)
                        .copy(hideFeedback = !(waitingChatDetails?.isIntelligentTrigger == true), conversationHasReplyFromTheOperator = true))
                }
            } else {
                var addLoadingMoreFooter = false
                if (messages.isNotEmpty() && !(chatViewModel.messagesSyncDataStateFlow.value as MessageSyncData).isAllMessagesReceivedFromTop) {
                    addLoadingMoreFooter = true
                    // Sorting by descending sequenceId and taking the last element gives the
                    // lowest sequenceId. For ids 7, 4 and 1 that is 1, so the oldest message is
                    // already loaded and no footer is added.
                    val lastMessageInList = messages.sortedByDescending { it.sequenceId }.lastOrNull()
                    if (lastMessageInList != null && lastMessageInList.sequenceId == 1L) addLoadingMoreFooter = false
                }
                if (addLoadingMoreFooter) {
                    // A null entry at the end acts as the loading-more footer.
                    addOrRemoveLoader.add(null)
                }
                if (messages.isEmpty() && (chatViewModel.messagesSyncDataStateFlow.value as MessageSyncData).hasMoreDataAvailableAtBottom) {
                    // A null entry at index 0 stands for a loader when the list is empty but more
                    // data exists at the bottom.
                    addOrRemoveLoader.add(0, null)
                }
            }
            // Reset dismissEditReplyLayoutInNextUpdate flag and reset action state immediately
            if (chatViewModel.dismissEditReplyLayoutInNextUpdate) {
                chatViewModel.dismissEditReplyLayoutInNextUpdate = false
                chatViewModel.resetMessageActionState()
            }
            val savedState = chatViewHolder.chatRecyclerView.layoutManager?.onSaveInstanceState()
            val firstCompletelyVisibleItemPosition = this.firstCompletelyVisibleItemPosition
            // Diff updates are used after the first load. The first load replaces the whole list
            // and scrolls to the bottom.
            if (isMessagesLoadedOnce()) {
                messagesAdapter?.updateDataWithDiffUtil(addOrRemoveLoader)
            } else {
                messagesAdapter?.updateData(addOrRemoveLoader)
                messagesAdapter?.notifyDataSetChanged()
                scrollToBottom()
            }
            if (firstCompletelyVisibleItemPosition == 0) scrollToBottom()

            if (firstItemAtTopVisible) {
                chatViewHolder.chatRecyclerView.layoutManager?.onRestoreInstanceState(savedState)
            }
            // The loading view appears only for a real chat id that did not come from the start
            // chat API and whose adapter has no items.
            if ("temp_chid" != currentChatId && !isFromStartChatAPI() && messagesAdapter?.getItemCount() == 0) chatViewHolder.messageLoadingView.visibility = View.VISIBLE else chatViewHolder.messageLoadingView.visibility = View.GONE
        }
        // These run even when the adapter is null.
        handleBottomView()
        handleHandOffToOperatorBanner(messages)
    }
    private fun loadQuestionIntoInput(): String? {
        // A "question" argument takes precedence over the visitor question.
        var question = arguments?.getString("question", null)
        if (question == null) question = ZohoLiveChat.Visitor.getQuestion()
        question?.let { setMessageInputFieldText(chatViewHolder.msgEditText, it) }
        // Chats opened through the start chat API get a disabled, dimmed input and send button.
        if(isFromStartChatAPI()) {
            chatViewHolder.sendLayout.setOnClickListener(null)
            chatViewHolder.sendLayout.setOnTouchListener(null)
            chatViewHolder.sendLayout.setBackgroundResource(0)
            chatViewHolder.sendButton.alpha = 0.52f
            chatViewHolder.msgEditText?.isEnabled = false
            chatViewHolder.msgEditText?.alpha = 0.52f
            chatViewHolder.inputParentLayout?.alpha = 0.38f
        }
        return question
    }
    suspend fun loadTriggeredChat(acknowledgementKey: String? = null) {
        arguments?.remove("is_from_start_chat")
        withContext(Dispatchers.IO) {
            // The lookup tries the conversation id first, then the chat id, falling back to
            // "trigger_temp_chid" when no key is given.
            lanlaNixChat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
                    ?: LiveChatUtil.getChat(acknowledgementKey ?: "trigger_temp_chid")
        }

        lanlaNixChat?.let {
            messagesAdapter?.setLanlaNixChat(it)
            currentConversationId = lanlaNixChat?.convID
            currentChatId = lanlaNixChat?.chid
            chatViewModel.setAndRefreshCurrentConversationData(acknowledgementKey, acknowledgementKey ?: "trigger_temp_chid")
            doOnResume()
            // The start chat callback fires only when an acknowledgement key was passed. The
            // stored acknowledgement id is cleared only if it matches that key.
            if(acknowledgementKey != null) {
                val result = SalesIQResult.success(lanlaNixChat!!)
                ConversationsHelper.invokeStartChatCallback(acknowledgementKey, result)
                ConversationsHelper.clearStartChatAcknowledgementIdIfMatches(acknowledgementKey)
            }
        }
    }
}
