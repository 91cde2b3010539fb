package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orFalse
import com.zoho.salesiqembed.ktx.orZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This file shows part of the ChatFragment class. This part sets up the message list and its
// layout and scroll handling, the scroll-to-end button and consent actions, and some input and
// keyboard checks. It uses these members declared in other parts of the class:
// val messageItemTouchHelper: MessageItemTouchHelper
// private val messageScrollDataHelper: MessageScrollDataHelper
// private val rootView: View?
// fun handleSendButtonClick(enteredTextMessage: String)
// fun handleSendButtonClickNoForm(enteredTextMessage: String)
// fun scrollToBottom()
// fun scrollToMessage(message: Message, smooth: Boolean = false, offset: Int? = null)
// fun doSmoothLandingScroll(view: RecyclerView, position: Int = 0, offset: Int? = null, smooth: Boolean = false, onEnd: (() -> Unit)? = null)
// fun setChatConsentAcceptedAndSyncConversation()
// private fun stickToBottomIfLastMessageIsCompletelyVisible()
class ChatFragment :
    BaseFragment(),
    MessagesItemClickListener,
    MessagesWidgetListener,
    ChatWaitingTimerListener,
    QueueTimerListener,
    EndChatTimerListener,
    View.OnClickListener,
    View.OnTouchListener,
    TextWatcher {
    class MessageScrollData(
        val message: Message,
        val offset: Int,
    )

    internal lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel
    private lateinit var messagesScrollListener: MessagesScrollListener
    private lateinit var isFileSharingEnabledLazy: Lazy<Boolean>
    private lateinit var isVoiceMessageEnabledLazy: Lazy<Boolean>
    private var chatLinearLayoutManager: LinearLayoutManager? = null
    internal var messagesAdapter: MessagesAdapter? = null
    internal var lanlaNixChat: SalesIQChat? = null
    internal var currentSuggestionsLayout: View? = null

    private var isLastItemCompletelyVisible: Boolean = false
    private var shouldScrollToBottom: Boolean = false
    private var isInitialMessageSyncCallMade: Boolean = false

    private suspend fun initializeRecyclerView(
        convID: String?,
        chatId: String?,
    ) {
        // With reverseLayout set, adapter position 0 is drawn at the bottom, so position 0 is the
        // newest message. The scroll-to-end checks and scrolls below rely on this.
        chatLinearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatLinearLayoutManager?.stackFromEnd = true
        messagesAdapter =
            MessagesAdapter(
                emptyList(),
                lanlaNixChat,
                chatLinearLayoutManager!!.reverseLayout,
                this,
            ) { shouldAttachSwipe ->
                if (shouldAttachSwipe && lanlaNixChat != null &&
                    lanlaNixChat?.status == 2
                ) {
                    // The swipe helper is attached only when the adapter asks for it and the chat
                    // status is 2. In every other case it is detached by passing null.
                    messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
                } else {
                    messageItemTouchHelper.attachToRecyclerView(null)
                }
            }
        // This is read before the first layout pass and may still be 0. A first layout then never
        // counts as a shrink, because no height is below 0.
        var recyclerViewCurrentHeight = chatViewHolder.chatRecyclerView.measuredHeight
        chatViewHolder.chatRecyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val recyclerViewNewHeight = chatViewHolder.chatRecyclerView.measuredHeight
            LiveChatUtil.log(
                "ChatRecyclerView: previous height: $recyclerViewCurrentHeight, " +
                    "current height: $recyclerViewNewHeight, " +
                    "shouldScrollToBottom: $shouldScrollToBottom, " +
                    "isLastItemCompletelyVisible: $isLastItemCompletelyVisible",
            )
            // Only a shrink (new height below the previous one, such as when the keyboard opens)
            // while the user was at the bottom or a scroll was requested triggers the jump. Growth
            // or a scrolled-up reader leaves the position alone.
            if (((
                    shouldScrollToBottom ||
                        isLastItemCompletelyVisible
                ) &&
                    recyclerViewNewHeight < recyclerViewCurrentHeight
            )
            ) {
                LiveChatUtil.log("ChatRecyclerView: scrolling to bottom")
                scrollToBottom()
            }
            // Keep the last message pinned to the bottom if it is fully visible.
            stickToBottomIfLastMessageIsCompletelyVisible()
            // Store the new height as the baseline, so each layout is compared with the one just
            // before it.
            recyclerViewCurrentHeight = recyclerViewNewHeight
        }
        // Posted so it runs after layout, when measuredWidth holds the real width instead of 0.
        chatViewHolder.chatRecyclerView.post { updateChatWindowWidth(this@ChatFragment) }
        messagesAdapter?.setWidgetListener(this@ChatFragment)
        chatViewHolder.chatRecyclerView.layoutManager = chatLinearLayoutManager
        chatViewHolder.chatRecyclerView.adapter = messagesAdapter
        chatViewHolder.chatRecyclerView.addOnScrollListener(messagesScrollListener)
        withContext(Dispatchers.IO) {
            lanlaNixChat =
                if (convID.isNotNull()) {
                    LiveChatUtil.getChatFromConvID(convID)
                } else {
                    LiveChatUtil.getChat(
                        chatId,
                    )
                }
            // Either condition needs lanlaNixChat to be non-null, so the chid dereference inside
            // this block cannot be reached with no chat.
            if (lanlaNixChat?.visitorid.isNotNull() || lanlaNixChat?.status == 7) {
                chatViewModel.syncMessagesTranscript(
                    lanlaNixChat?.convID,
                    lanlaNixChat?.visitorid,
                    lanlaNixChat!!.chid,
                    lanlaNixChat?.rchatid,
                    null,
                    null,
                    null,
                    lanlaNixChat?.status == 7,
                    true,
                    SyncMessagesTranscriptUseCase.MessageSyncType.Bottom,
                )
                // Set only when a sync was actually requested. A chat with neither a visitor id
                // nor status 7 leaves it false.
                isInitialMessageSyncCallMade = true
            }

            if (chatViewModel.isActionEnabled(MessageAction.Reply)) {
                // The touch helper changes the RecyclerView, so it is attached on the main thread
                // rather than on IO.
                withContext(Dispatchers.Main) {
                    messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
                }
            }
        }
        // This runs after the IO block, so it sees the chat that was just looked up. It is skipped
        // when no chat was found.
        lanlaNixChat?.let { chat ->
            chatViewModel.setAndRefreshCurrentConversationData(chat.convID, chat.chid)
        }
        chatViewHolder.scrollToEndFabButton.setOnClickListener { view -> handleScrollToEndFabClick(this, view) }
    }

    /**
     * Trimming every character up to ' ' means input made only of spaces or control characters
     * counts as empty.
     */
    private val isMessageInputEmpty: Boolean get() = chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isEmpty()

    private fun isCallActionEnabled(): Boolean =
        !ZSIQAVCallHelper.isCallInProgress() &&
            DeviceConfig.isConnectedToInternet() &&
            LiveChatAdapter.isWmsConnectionLive()

    private fun isFileSharingEnabled(): Boolean = isFileSharingEnabledLazy.value

    private fun isVoiceMessageEnabled(): Boolean = isVoiceMessageEnabledLazy.value

    /**
     * Missing arguments or a missing key both give false.
     */
    private fun isFromStartChatAPI(): Boolean = arguments?.getBoolean("is_from_start_chat") == true

    /**
     * A null root view or missing insets both give false.
     */
    private fun isKeyboardVisible(): Boolean =
        rootView?.let { view ->
            ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime())
        }.orFalse()

    /**
     * A null adapter counts as 0 items, so this gives false.
     */
    private fun isMessagesLoadedOnce(): Boolean = messagesAdapter?.itemCount.orZero() > 0

    companion object {
        /**
         * s1 is the pending message text; di and i are not used. Consent is recorded before
         * sending, and the form flow is used while form messages are still outstanding.
         */
        private fun onChatViewConsentClick(
            fragment: ChatFragment,
            s1: String,
            di: DialogInterface,
            i: Int,
        ): Unit =
            fragment.run {
                currentSuggestionsLayout.hide()
                setChatConsentAcceptedAndSyncConversation()
                if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat) &&
                    !chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)
                ) {
                    handleSendButtonClick(enteredTextMessage = s1)
                } else {
                    handleSendButtonClickNoForm(enteredTextMessage = s1)
                }
            }

        private fun updateChatWindowWidth(fragment: ChatFragment): Unit =
            MessagesAdapter.Companion.setChatWindowWidth(fragment.chatViewHolder.chatRecyclerView.measuredWidth)

        private fun handleScrollToEndFabClick(
            fragment: ChatFragment,
            view: View,
        ): Unit =
            fragment.run {
                // A fully visible position 0 means the newest message is already on screen, so the
                // button only hides itself.
                if (chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition() == 0) {
                    view.hide()
                } else {
                    // Stop any fling first, so it does not fight the programmatic scroll that
                    // follows.
                    chatViewHolder.chatRecyclerView.stopScroll()
                    // A saved position is restored before anything else. Only when none is left
                    // does it fall back to position 0, the bottom.
                    val scrollData = messageScrollDataHelper.pop()
                    if (scrollData != null) {
                        scrollToMessage(
                            scrollData.message,
                            false,
                            scrollData.offset,
                        )
                    } else {
                        doSmoothLandingScroll(chatViewHolder.chatRecyclerView, 0, null, false, null)
                    }
                }
            }
    }
}
