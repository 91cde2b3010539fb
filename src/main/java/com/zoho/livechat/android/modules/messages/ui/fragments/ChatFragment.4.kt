package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {

    private lateinit var chatViewHolder: ChatViewHolder
    var lanlaNixChat: SalesIQChat? = null
    private var previousLastMessage: Message? = null
    private var lastMessage: Message? = null
    private var messageToBeReachedByScroll: Message? = null
    var currentChatId: String? = null
    private var clippedView: ImageView? = null

    var currentSuggestionsLayout: View? = null

    private fun collectDataFromViewModel() {
        lifecycleScope.launch {
            // collectLatest cancels the handling of an older value as soon as a newer one arrives.
            chatViewModel.messagesStateFlow.collectLatest(MessagesCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.messagesSyncDataStateFlow.collectLatest(SyncDataCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.messageDataTransferProgressStateFlow.collectLatest(TransferProgressCollector(this@ChatFragment))
        }

        collectEditOrReplyStates()
    }

    private fun collectEditOrReplyStates() {
        lifecycleScope.launch {
            chatViewModel.replyMessageUId.collectLatest(ReplyUIdCollector(this@ChatFragment))
        }
        lifecycleScope.launch {
            chatViewModel.currentEditMessage.collectLatest(CurrentEditCollector(this@ChatFragment))
        }
    }

    private fun doOnResume() {
        // Clearing the bounds shows the whole view again after an earlier clip.
        clippedView?.clipBounds = null
        DeviceConfig.setChatUILive(true)
        DeviceConfig.getChatUIListener()?.onChatUIOpened(true)
        lifecycleScope.launch {
            refreshChatList()
            handleBottomView()
            // Suspends until the IO work finishes, so the status checks below run after it.
            withContext(Dispatchers.IO, ResumeIoTask(this@ChatFragment))


            DeviceConfig.setChatUiOpening(false)
            if (lanlaNixChat?.status != 4) {
                // The "temp_chid" fallback applies only when there is no chat; an existing chat's
                // chid is passed as it is, even if null.
                val chid = if (lanlaNixChat.isNotNull()) lanlaNixChat?.chid else currentChatId ?: "temp_chid"
                DeviceConfig.setChatUILive(
                    true,
                    chid
                )
            }

            // Everything below needs a chat, so resume ends here without one.
            val salesChat = lanlaNixChat ?: return@launch

            readMessageInServerIfPossible()

            withContext(Dispatchers.IO, ResumeChatIoTask(this@ChatFragment,salesChat))


            if (salesChat.status == 2) handleEndChatStartTimer(salesChat.timerStartTime, salesChat.timerEndTime)
            if ((salesChat.status == 1) || (salesChat.status == 5) || (salesChat.status == 2) ) {
                if (salesChat.canShowQueue()) {
                    // The queue duration scales with position; for example, queueEndTime 30 at
                    // position 3 gives 90.
                    handleQueueTimer(salesChat.queueStartTime, LiveChatUtil.getInteger(salesChat.queueEndTime * salesChat.queuePosition.toLong()).toInt())
                } else {
                    // Status 2 already runs the end-chat timer above. The waiting timer also needs
                    // a started time and a positive configured waiting time.
                    if((salesChat.status != 2) && (salesChat.waitingTimerStartTime > 0) && (LiveChatUtil.getChatWaitingTime() > 0) ){
                        handleWaitingTimer(salesChat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
                }
            }
            }
            if(salesChat.draft.isNotNull() && (salesChat.draft ?: "").isNotEmpty()){
                // A saved draft must not replace the text of a pending reply or an edit.
                if (chatViewModel.replyMessageUId.value.isNullOrEmpty() && chatViewModel.currentEditMessage.value?.uniqueID.isNullOrEmpty()) {
                    setMessageInputFieldText(
                        chatViewHolder.msgEditText,
                        salesChat.draft ?: ""
                    )
                }
            }
            handleAppStatus()
        }
    }

    private fun RecyclerView.doSmoothLandingScroll(
                                      targetPosition: Int,
                                      offset: Int?,
                                      isScrollTowardsUp: Boolean,
                                      onMessageReached: () -> Unit)
    {
        // Runs in lifecycleScope, so the scroll stops when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(block = SmoothLandingScrollTask(this@doSmoothLandingScroll,
                targetPosition,
                isScrollTowardsUp,
                onMessageReached,offset))
    }

    companion object{
        fun collectDataFromViewModelOnMessageUpdate(fragment: ChatFragment,
                                                    list: List<Message>) {
            // Read before lastMessage is overwritten. An empty list leaves lastMessage null, so
            // the next update still counts as the first load.
            val isFirstTimeDataLoad = fragment.lastMessage == null
            fragment.lastMessage = list.firstOrNull()

            fragment.onMessagesUpdate(isFirstTimeDataLoad)

            fragment.loadMessagesToAdapter(list)
            fragment.readMessageInServerIfPossible()

            val messageToBeReachedByScroll = fragment.messageToBeReachedByScroll
            if (messageToBeReachedByScroll != null) {
                fragment.scrollToMessage(messageToBeReachedByScroll, false)
            }

            // takeIf turns false into null, so only a true flag opens the keyboard. The flag is
            // then removed so later updates don't reopen it.
            val shouldOpenKeyboard = fragment.arguments?.getBoolean("should_open_keyboard")?.takeIf { it }
            if (shouldOpenKeyboard != null) {
                fragment.showKeyboard()
                fragment.arguments?.remove("should_open_keyboard")
            }


            // Assigned last, so everything called earlier in this pass still sees the first
            // message of the previous update.
            fragment.previousLastMessage = list.firstOrNull()
        }

        fun onSendConfirmationClick(
            fragment: ChatFragment,
            text: String,
            di: DialogInterface,
            which: Int
        ) {
            fragment.handleSendButtonClickLambda84(fragment, text,di, which)
        }

        private fun doSendMessageLambda160(
            fragment: ChatFragment,
            respondedMessage: Message.RespondedMessage?,
            text: String,
            di: DialogInterface,
            which: Int
        ) {

                fragment.setChatConsentAcceptedAndSyncConversation()
                if (respondedMessage != null)
                        fragment.handleTriggerReplyMessage(text, respondedMessage)
                else
                        fragment.handleTriggerReplyMessage(text)

                fragment.refreshChatList()
        }

        private fun doSendMessageLambda161(fragment: ChatFragment, text: String, dialog: DialogInterface) {
            // Text goes back into the input field only while no suggestions layout is shown.
            if (fragment.currentSuggestionsLayout == null)
                fragment.setMessageInputFieldText(fragment.chatViewHolder.msgEditText, text)
        }

    }

}
