package com.zoho.livechat.android.modules.messages.ui.fragments

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.api.PredictMessageStatus
import com.zoho.livechat.android.models.SalesIQChat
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
import com.zoho.salesiqembed.ktx.isGreaterThan
import com.zoho.salesiqembed.ktx.orZero
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.ranges.IntRange

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {

    private val retainFirstMessageItemGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener  {  }
    private var hasRetainFirstMessageItemGlobalLayoutListener: Boolean = false
    private var shouldRemoveRetainFirstMessageItemGlobalLayoutListener = false
    private var chatLinearLayoutManager: LinearLayoutManager? = null
    private var isInitialMessageSyncCallMade = false
    private var isLastItemCompletelyVisible = false
    private var isScrollToBottomFabHidden = false

    /** Component variables keeping UI related information. */
    internal lateinit var chatViewHolder: ChatViewHolder
    var messagesAdapter: MessagesAdapter? = null

    /** Component variables keeping data related information. */
    lateinit var chatViewModel: ChatViewModel
    var lanlaNixChat: SalesIQChat? = null

    private var messagePositionToBeReachedByScroll: Int? = null

    private var shouldScrollToBottom = false

    inner class PendingActionHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            handleBottomView()
        }
    }

    private var predictedMessage = ""
    /**
     * Polls every 3 seconds and always re-arms itself, retrying later while no chat is attached
     * yet.
     */
    inner class PredictHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            if (lanlaNixChat == null) {
                sendEmptyMessageDelayed(0, 3000)
                return
            }
            val message = chatViewHolder.msgEditText.text.toString().trim()
            // The typed text is sent only when it differs, ignoring case, from the last text sent
            // and no message is being edited.
            if (
                !predictedMessage.equals(message, true) &&
                chatViewModel.getCurrentEditMessage().value == null
            ) {
                // Text equal to the saved draft is not sent, and the last sent text is then left
                // unchanged.
                if (message != lanlaNixChat?.draft?.trim()) {
                    PredictMessageStatus(
                        lanlaNixChat?.visitorid,
                        message,
                        LiveChatUtil.getSID(),
                        lanlaNixChat?.chid
                    )
                        .request()
                    predictedMessage = message
                }
            }
            sendEmptyMessageDelayed(0, 3000)
        }
    }

    private var recordAudioHandler: RecordAudioHandler? = null
    inner class RecordAudioHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            // Ticks every 100 ms while recording, so 10 ticks make one second; the label is
            // refreshed from the start time rather than from the tick count.
            if (recordAudioProgress <= recordAudioCount && recordAudioTimerStarted) {
                val df: DateFormat =
                    SimpleDateFormat("m:ss.SS", Locale.getDefault())
                // The elapsed milliseconds are formatted as a UTC date so they read as a duration;
                // 65,000 ms shows as "1:05.00".
                df.timeZone = TimeZone.getTimeZone("UTC")
                val audioDuration =
                    df.format(Date(System.currentTimeMillis() - recordAudioStartTime))
                chatViewHolder.recordTimeView.text = audioDuration

                recordAudioProgress++
                recordAudioHandler?.sendEmptyMessageDelayed(0, 100L)
            }
            // Once the tick count reaches the cap, a synthetic ACTION_UP on the send layout ends
            // the recording as if the finger were lifted.
            if (recordAudioProgress >= recordAudioCount) {
                try {
                    chatViewHolder.sendLayout.dispatchTouchEvent(
                        MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_UP,
                            0f,
                            0f,
                            0
                        )
                    )
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
        }
    }


    private var recordAudioProgress: Int = 0
    private var recordAudioStartTime: Long = 0L
    private var recordAudioTimerStarted: Boolean = false
    /**
     * For a limit of N minutes this is N * 600 ticks of 100 ms.
     */
    private val recordAudioCount = MAX_RECORD_DURATION_IN_MINS * 60 * 10

    inner class MessagesScrollListener : RecyclerView.OnScrollListener() {
        private var visibleItemCount = 0
        private var totalItemCount = 0
        private var lastVisibleItem = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstCompletelyVisibleItemPosition = this@ChatFragment.firstCompletelyVisibleItemPosition

            // Position 0 is the newest message, drawn at the bottom, so this means the list rests
            // at the bottom.
            if (firstCompletelyVisibleItemPosition == 0) {
                messageScrollDataHelper.clear()
                if (shouldScrollToBottom) {
                    scrollFirstItemToFullBottom(recyclerView)
                    shouldScrollToBottom = false
                }
            }

            // The layout listener is removed on the first scroll after it has been flagged, not
            // inside the layout pass.
            if (shouldRemoveRetainFirstMessageItemGlobalLayoutListener && hasRetainFirstMessageItemGlobalLayoutListener) {
                chatViewHolder.msgEditText.viewTreeObserver.removeOnGlobalLayoutListener(retainFirstMessageItemGlobalLayoutListener)
                hasRetainFirstMessageItemGlobalLayoutListener = false
                shouldRemoveRetainFirstMessageItemGlobalLayoutListener = false
            }

            messagePositionToBeReachedByScroll?.let {
                // -1 means no such item, so the fully visible end is tried first, then the partly
                // visible end, then 0.
                val lastVisiblePosition = chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition()?.takeIf { it != -1 } ?:
                chatLinearLayoutManager?.findLastVisibleItemPosition()?.takeIf { it != -1 } ?: 0
                LiveChatUtil.log(
                    "$messagePositionToBeReachedByScroll ${chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition()} " +
                            "${chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition()} ${chatLinearLayoutManager?.findLastVisibleItemPosition()} " +
                            "${chatLinearLayoutManager?.findFirstVisibleItemPosition()} final: $lastVisiblePosition $firstCompletelyVisibleItemPosition")
                val range = IntRange(
                    chatLinearLayoutManager?.findFirstVisibleItemPosition() ?: 0,
                    chatLinearLayoutManager?.findLastVisibleItemPosition() ?: 0
                )
                // The pending target is cleared and the loader hidden once the target is on screen
                // or is the last visible item.
                messagePositionToBeReachedByScroll.run {
                    if (range.contains(this)) {
                        loadMessagesDialogView.hide()
                        messagePositionToBeReachedByScroll = null
                    } else {
                        if (messagePositionToBeReachedByScroll == lastVisiblePosition) {
                            loadMessagesDialogView.hide()
                            messagePositionToBeReachedByScroll = null
                        }
                    }
                }
            }

            // The button shows only for a non-empty list whose newest item is not fully visible;
            // the flag keeps show() from running on every scroll.
            if (messagesAdapter?.itemCount.isGreaterThan(0) && firstCompletelyVisibleItemPosition > 0 ) {
                if (isScrollToBottomFabHidden) {
                    isScrollToBottomFabHidden = false
                    chatViewHolder.scrollToEndFabButton.show()
                }
            } else {
                isScrollToBottomFabHidden = true
                chatViewHolder.scrollToEndFabButton.hide()
            }
            if (chatViewModel.isMessagesReceivedAfterFirstApi()) {
                visibleItemCount = chatLinearLayoutManager?.childCount.orZero()
                totalItemCount = chatLinearLayoutManager?.itemCount.orZero()
                lastVisibleItem = chatLinearLayoutManager?.findLastVisibleItemPosition().orZero()
                // Sorting by descending server time and taking the last item gives the oldest
                // message. A null server time sorts last, which blocks paging after the first
                // call.
                val messages =
                    chatViewModel.messagesStateFlow.value?.sortedByDescending { it.serverTime }
                        ?.lastOrNull()

                // Older messages are fetched once the list is scrolled near its oldest loaded item
                val pagination = when {
                    // Exact matches on the last item or ten before it. With 50 items this fires at
                    // 49 or 40, so a fast fling past 40 still triggers at 49.
                    !chatViewModel.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop &&
                            (lanlaNixChat?.visitorid != null || lanlaNixChat?.status == 7) &&
                            (lastVisibleItem == totalItemCount - 1 || lastVisibleItem == totalItemCount - 10)
                    -> {
                        // -1 stands for no known sequence. A sequence id of 1 or lower stops
                        // paging unless the first sync has not run yet.
                        val sequenceId = messages?.sequenceId ?: -1L
                        (messages?.serverTime != null && (sequenceId == -1L || sequenceId > 1L)) ||
                                !isInitialMessageSyncCallMade
                    }

                    else -> false
                }
                if (pagination) {
                    // The condition above needs either a visitor id or status 7 on lanlaNixChat, so
                    // it is non-null here.
                    chatViewModel.syncMessagesTranscript(
                        chid = lanlaNixChat!!.chid,
                        chatId = lanlaNixChat?.visitorid, conversationId = lanlaNixChat?.convID, groupId = lanlaNixChat?.rchatid,
                        serverTime = messages?.serverTime,
                        isNewConversation = lanlaNixChat?.status == 7
                        , shouldPublishEvent = !isInitialMessageSyncCallMade, messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.Top
                    )
                    // Set after the call, so only the first sync publishes an event.
                    isInitialMessageSyncCallMade = true
                }
            }
            isLastItemCompletelyVisible =
                this@ChatFragment.firstCompletelyVisibleItemPosition == 0
        }
    }
}
