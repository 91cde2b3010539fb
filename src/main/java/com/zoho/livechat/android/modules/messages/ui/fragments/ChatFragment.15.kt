package com.zoho.livechat.android.modules.messages.ui.fragments

import android.app.Activity
import android.graphics.Rect
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.api.ApiResponseCallback
import com.zoho.livechat.android.api.ReOpen
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orZero
import kotlinx.coroutines.launch

/**
 * Position 0 of the chat list is treated as the bottom: the scroll helpers below target it and
 * test whether it is fully shown.
 */
class ChatFragment: BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,
    EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    var lanlaNixChat: SalesIQChat? = null
    lateinit var chatViewModel: ChatViewModel
    lateinit var chatViewHolder: ChatViewHolder
    private var chatLinearLayoutManager:LinearLayoutManager? = null

    private var recordAudioStartTime = 0L
    private var recordAudioProgress = 0

    private var hasRetainFirstMessageItemGlobalLayoutListener = false
    private var shouldScrollToBottom = false
    private var shouldRemoveRetainFirstMessageItemGlobalLayoutListener = false
    /**
     * Re-runs on every layout pass. It keeps pulling item 0 into view until it is completely
     * visible, then unregisters itself.
     */
    private val retainFirstMessageItemGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        LiveChatUtil.log("OnGlobalLayoutListener of recyclerView")
        if (getFirstCompletelyVisibleItemPosition() != 0) {
            scrollToBottom()
        } else {
            removeRetainFirstMessageItemGlobalLayoutListener()
        }
        // Set on every pass, including the one that removes the listener.
        shouldRemoveRetainFirstMessageItemGlobalLayoutListener = true
    }

    fun readMessageInServerIfPossible() {
        MobilistenCoroutine.applicationScope.launch {
            // Picks the first message in the list that another sender sent, that is unread, is not
            // from a bot, and has a uniqueID containing "_".
            val lastMessageStateFlowMessage = chatViewModel.messagesStateFlow.value?.firstOrNull { message ->
                message?.sender != LiveChatUtil.getAnnonID() && message?.isRead != true && message != null && !message.isBot && message.uniqueID.isNotNull() && message.uniqueID.contains("_")
            }

            // Sent only when such a message exists, the chat status is 2, a visitor id is present
            // and the chat UI is live.
            if(lastMessageStateFlowMessage != null && lanlaNixChat != null && lanlaNixChat?.status==2 && lanlaNixChat?.visitorid.isNotNull() && DeviceConfig.getChatUILive()) {
                chatViewModel.readMessage(lanlaNixChat?.visitorid!!, lastMessageStateFlowMessage.uniqueID)
            }
        }

    }

    private fun removeRetainFirstMessageItemGlobalLayoutListener() {
        // The flag guards against removing a listener that was never added.
        if (hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(retainFirstMessageItemGlobalLayoutListener)
            hasRetainFirstMessageItemGlobalLayoutListener = false
        }
    }

    private fun reopenConversation(message:String?,questionId:String?) {
        val reopen = ReOpen(message, lanlaNixChat?.visitorid, questionId,lanlaNixChat?.chid,object:
            ApiResponseCallback {
            override fun onSuccess() { }
            override fun onError(chatId: String?, errorCode: Int, errorMessage: String?) {
                showErrorDialog(chatId,errorCode)
            }
            override fun onComplete() { }
        })
        reopen.request()
    }

    private fun requestScrollToBottomOnKeyboardUp() {
        // Installed only while the keyboard is hidden. It is a one-shot listener that clears
        // itself on the first inset pass where the keyboard is visible.
        if(getRootView() != null && !isKeyboardVisible()){
            ViewCompat.setOnApplyWindowInsetsListener(getRootView()!!) { view, windowInsetsCompat ->
                if(isKeyboardVisible()){
                    scrollToBottom()
                    addRetainFirstMessageItemGlobalLayoutListenerIfNotExists()
                    ViewCompat.setOnApplyWindowInsetsListener(getRootView()!!, null)
                }
                // Insets are always forwarded, so default inset handling still runs while this
                // listener is attached.
                ViewCompat.onApplyWindowInsets(view!!, windowInsetsCompat!!)
            }
        }
    }

    fun resetRecordAudioTimer(){
        recordAudioStartTime = 0L
        recordAudioProgress = 0
        chatViewHolder.recordTimeView.text = ""
    }

    fun resetRecordAudioView(){
        setSendInputButtonState(false)
        chatViewHolder.recordCancelLayout.x = 0F
        chatViewHolder.recordCancelLayout.alpha = 1F
        chatViewHolder.recordAudioParentView.visibility = View.GONE
        chatViewHolder.inputParentLayout.visibility = View.VISIBLE
        // A zero duration resets the scale instantly instead of animating back.
        chatViewHolder.recordAudioAnimView.animate().scaleX(1.0f).setDuration(0L).start()
        chatViewHolder.recordAudioAnimView.animate().scaleY(1.0f).setDuration(0L).start()
    }

    private fun saveConsentAndJoinProactiveChat(chat:SalesIQChat){
        setChatConsentAcceptedAndSyncConversation()
        makeJoinProactiveRequest(chat)
    }

    private fun saveMessageDraft() {
        // No draft is kept when the chat status is 4 or when GDPR consent is still required.
        if (lanlaNixChat.isNotNull() && lanlaNixChat?.status != 4 && !LiveChatUtil.requireChatGDPRConsent()) {
            lanlaNixChat?.draft = chatViewHolder.msgEditText.text.toString()
            chatViewModel.saveDraft(lanlaNixChat?.draft)
        }
    }

    private fun scrollFirstItemToFullBottom(recyclerView: RecyclerView) {
        LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom ${recyclerView.childCount}")
        if (recyclerView.childCount > 0) {
            // Scroll to last message
            val v = recyclerView.getChildAt(0)
            val itemHeight = v.height
            val recyclerViewHeight = recyclerView.height
            LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom $itemHeight $recyclerViewHeight")

            val rect = Rect()

            // Example: item 1500 and list 1000, keyboard visible, screen 2000, visible frame
            // bottom 1200. The keyboard is 800, so the scroll is 500 + 800 = 1300.
            if (itemHeight > recyclerViewHeight) { // item is longer than whole page
                val activity: Activity? = activity
                val rootView = activity?.window?.decorView?.rootView
                rootView?.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView?.height.orZero()
                // Find the keyboard height.
                val keyboardHeight = if(isKeyboardVisible()) screenHeight - rect.bottom else rect.bottom
                val remainingHeight = itemHeight - recyclerViewHeight + keyboardHeight

                if (recyclerView.layoutManager?.itemCount == 1) { // when only one item is part of recyclerview
                    // With a single item the scroll is posted, so it runs on a later message-loop
                    // pass instead of immediately.
                    recyclerView.post {
                        recyclerView.scrollBy(0, remainingHeight)
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom(Item count 1)")
                    }
                } else {
                    LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom(Item count more than 1)")
                    recyclerView.scrollBy(0, remainingHeight)
                }
            } else {
                v.getLocalVisibleRect(rect)
                LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom $itemHeight $recyclerViewHeight ${rect.bottom} ${rect.top}")
                // Example: item 600 whose visible part ends at 400 scrolls by 200 to show its
                // bottom edge.
                val remainingHeight = itemHeight - rect.bottom
                if (recyclerView.layoutManager?.itemCount == 1) { // when only one item is part of recyclerview
                    recyclerView.post {
                        recyclerView.scrollBy(0, remainingHeight)
                        LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom(Item count 1)")
                    }
                } else {
                    LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom(Item count more than 1)")
                    recyclerView.scrollBy(0, remainingHeight)
                }
            }
        }
    }

    fun scrollToBottom() {
        // Read before scrolling. scrollToPosition applies only on the next layout, so the values
        // read right after it still show the old state and are only logged.
        var lastCompletelyVisibleItem: Int? = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()
        var lastVisibleItem: Int? = chatLinearLayoutManager?.findFirstVisibleItemPosition()
        val currentScrollPosition = 0
        chatLinearLayoutManager?.scrollToPosition(currentScrollPosition)
        val newlineLastVisibleItem = chatLinearLayoutManager?.findFirstVisibleItemPosition()
        val newlineLastCompletelyVisibleItem = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()
        shouldScrollToBottom = true
        LiveChatUtil.log("ChatRecyclerView: inside scrollToBottom $newlineLastVisibleItem $newlineLastCompletelyVisibleItem $lastVisibleItem $lastCompletelyVisibleItem")
        // If item 0 is partly visible, scrollToPosition can leave it clipped. The extra offset is
        // applied only in that case.
        if (lastVisibleItem != null && lastVisibleItem == 0 && (lastCompletelyVisibleItem == null || lastCompletelyVisibleItem != 0)) {
            LiveChatUtil.log("ChatRecyclerView: scrolling to full bottom")
            scrollFirstItemToFullBottom(chatViewHolder.chatRecyclerView)
        }
    }

    private fun scrollToBottomIfLastMessageIsCompletelyVisible() {
        // Calls requestScrollToBottomOnKeyboardUp only when item 0 is already completely visible.
        val lastCompletelyVisibleItem: Int = getFirstCompletelyVisibleItemPosition()
        if (lastCompletelyVisibleItem == 0) {
            requestScrollToBottomOnKeyboardUp()
        }
    }

    private fun scrollToBottomIfLastMessageIsVisible(block: () -> Unit) {
        // Visibility is captured before block() runs, so changes the block makes do not affect the
        // decision.
        val lastCompletelyVisibleItem: Int = getFirstCompletelyVisibleItemPosition()
        val shouldScroll = lastCompletelyVisibleItem == 0
        block()
        // Posted so the scroll runs after the view has processed the block's changes.
        chatViewHolder.parentLayout.post {
            if (shouldScroll) {
                scrollToBottom()
            }
        }
    }
}
