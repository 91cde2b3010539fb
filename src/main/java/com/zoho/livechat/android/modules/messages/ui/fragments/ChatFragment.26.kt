package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.RequestLogUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orZero
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {
    private var chatLinearLayoutManager: LinearLayoutManager? = null
    var lanlaNixChat: SalesIQChat? = null
    var currentSuggestionsLayout: View? = null
    lateinit var chatViewHolder: ChatViewHolder

    private var previousLineCount: Int? = null
    private var previousFirstVisiblePosition: Int? = null

    override fun onRequestLog() {
        // The request log string is built on IO, and only requestLogSuspend runs on the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 2) {
                    val requestLogString = RequestLogUtil.requestlogstring()
                    withContext(Dispatchers.Main.immediate) {
                        requestLogSuspend(requestLogString)
                    }
                }
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        doOnResume()
    }

    private var predictHandler: Handler? = null
    private var predictedMessage = ""

    override fun onReopenClick(
        chatId: String,
        message: String,
        questionId: String,
    ) {
        reopenConversation(message, questionId)
    }

    override fun onSuggestionClick(
        suggestionsLayout: View,
        message: String,
        type: Message.Type?,
        linkText: String?,
        linkUniqueId: String?,
    ): Boolean {
        // A RespondedMessage is built only when at least one of type, link text or link id is
        // present. Otherwise it stays null, so the single-argument handleTriggerReplyMessage
        // overload is used.
        val respondedMessage: Message.RespondedMessage? =
            if (type != null || linkText != null || linkUniqueId != null) {
                Message.RespondedMessage(type, linkText, linkUniqueId)
            } else {
                null
            }
        // Returns true only when the suggestion was sent directly in status 2. The status 5 and 6
        // paths, and any other status, return false.
        var reply = false
        if (lanlaNixChat != null) {
            chatViewHolder.msgEditText?.let {
                LiveChatUtil.hideKeyboard(it)
            }
            if (lanlaNixChat?.status == 2) {
                sendMessage(message, respondedMessage)
                reply = true
            } else if (lanlaNixChat?.status == 6 ||
                lanlaNixChat?.status == 5
            ) {
                // The layout is stored before the reply is handled, including when the consent
                // dialog defers the reply until the user accepts.
                currentSuggestionsLayout = suggestionsLayout
                // With the pre-chat form API disabled, the reply is handled at once and the chat
                // list is not refreshed here.
                if (!BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(message, respondedMessage)
                    } else {
                        handleTriggerReplyMessage(message)
                    }
                } else if (LiveChatUtil.requireChatGDPRConsent()) {
                    var gdprMessageSpan = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
                    var gdprPolicySpan = getString(R.string.livechat_gdpr_learnmore)
                    val url = LiveChatUtil.getChatConsentPolicyUrl()

                    // With an empty policy URL, the dialog shows only the consent text, without
                    // the "learn more" link.
                    if (!TextUtils.isEmpty(url)) {
                        // Opens the consent policy page when the "learn more" part is tapped
                        val clickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                try {
                                    // A URI that no activity can handle makes startActivity throw.
                                    // The Throwable is logged so the tap does not crash the
                                    // fragment.
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK,
                                        ),
                                    )
                                } catch (e: Throwable) {
                                    LiveChatUtil.log(e)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // The underline is removed; the accent ForegroundColorSpan marks
                                // the link instead.
                                ds.isUnderlineText = false
                            }
                        }
                        // The policy text goes last, after a space, so both spans cover exactly
                        // its final characters. For example, an 8-char message plus " " plus a
                        // 10-char policy text gives 19 chars, with spans over 9..19.
                        gdprMessageSpan = SpannableString(gdprMessageSpan.toString() + " " + gdprPolicySpan)
                        gdprMessageSpan.setSpan(
                            clickableSpan,
                            gdprMessageSpan.length - gdprPolicySpan.length,
                            gdprMessageSpan.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        gdprMessageSpan.setSpan(
                            ForegroundColorSpan(
                                ResourceUtil.fetchAccentColor(activity),
                            ),
                            gdprMessageSpan.length - gdprPolicySpan.length,
                            gdprMessageSpan.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                    }

                    // The reply is sent and the list refreshed only on accept. Decline has no
                    // listener, so nothing is sent.
                    MobilistenAlertDialog.display(
                        context,
                        getString(R.string.livechat_gdpr_chatconsent_title),
                        gdprMessageSpan,
                        getString(R.string.livechat_gdpr_chatconsent_accept),
                        DialogInterface.OnClickListener { _, _ ->
                            if (respondedMessage != null) {
                                handleTriggerReplyMessage(message, respondedMessage)
                            } else {
                                handleTriggerReplyMessage(message)
                            }
                            refreshChatList()
                        },
                        null,
                        getString(R.string.livechat_gdpr_chatconsent_decline),
                        null,
                        ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                        null,
                        null,
                        false,
                        false,
                        null,
                    )
                } else {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(message, respondedMessage)
                    } else {
                        handleTriggerReplyMessage(message)
                    }
                    refreshChatList()
                }
            }
        }
        return reply
    }

    override fun onRatingIconClick(message: Message) {
        lifecycleScope.launch {
            ratingIconClickRoutine(message)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        setSendInputButtonState(shouldHideInput())
        // count > 0 means characters were inserted. Background handling runs only while the WMS
        // connection is not live.
        if (count > 0 && LiveChatAdapter.isWmsConnectionLive().not()) {
            lifecycleScope.launch(Dispatchers.IO) {
                textChangedInBackground()
            }
        } else {
            if (lanlaNixChat.isNotNull() && lanlaNixChat?.status == 2 && predictedMessage.isEmpty()) {
                if (predictHandler.isNotNull()) {
                    // Pending message 0 is removed first so at most one remains queued.
                    predictHandler?.removeMessages(0)
                    predictHandler?.sendEmptyMessage(0)
                }
            }
        }

        // Keep the list at the bottom when the input's line count changes
        chatViewHolder.msgEditText.lineCount.let { count ->
            if (previousLineCount == null || count != previousLineCount) {
                // Scrolls only if position 0 was completely visible at the previous change. The
                // first change after creation never scrolls because the stored position is still
                // null.
                previousFirstVisiblePosition?.takeIf { it == 0 }?.let {
                    scrollToBottom()
                }
            }
            previousLineCount = count
            // Recorded after the check so the next change compares against the state before it.
            previousFirstVisiblePosition = firstCompletelyVisibleItemPosition
        }
    }

    override fun onQueueTick(time: Long) {
        val hideEstimatedTimeInQueueLayout = ConversationsHelper.getHideEstimatedTimeInQueueLayout()
        if (hideEstimatedTimeInQueueLayout.not()) {
            var timeformat = ""
            val df = DecimalFormat("00")

            // For example, 3,725,000 ms gives hour 1, mins 2, secs 5 and displays "01:02 h".
            // 65,000 ms gives "01:05 m", and 5,000 ms gives "05 s".
            val hour = time / (1000 * 60 * 60)
            val mins = time / (1000 * 60) % 60
            val secs = time / 1000 % 60

            // With hours present and zero minutes, only "01 h" remains.
            if (hour != 0L) {
                timeformat += df.format(hour)
            }
            if (mins != 0L) {
                timeformat += "${if (hour != 0L) ":" else ""}" + df.format(mins)
            }
            // Seconds are shown only when the remaining time is under an hour
            if (secs != 0L) {
                if (hour == 0L) {
                    timeformat += "${if (mins != 0L) ":" else ""}" + df.format(secs)
                }
            }
            val context = ZohoLiveChat.getApplicationManager()?.application?.applicationContext
            timeformat =
                if (hour != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_hour_h)}"
                } else if (mins != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_minute_m)}"
                } else if (secs != 0L) {
                    "$timeformat ${context?.getString(R.string.siq_time_unit_second_s)}"
                } else {
                    ""
                }
            val spanTxt = SpannableStringBuilder()
            // With an empty timeformat or no application context, the text view is left unchanged.
            if (timeformat.length > 0 && context != null) {
                spanTxt.append(
                    context.resources?.getString(
                        R.string.livechat_chat_queue_banner_timeremaining,
                        timeformat,
                    ),
                )

                // Bolds the first occurrence of the time inside the formatted banner string.
                val startTimefromSpanTxt = spanTxt.toString().indexOf(timeformat, 0)
                spanTxt.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startTimefromSpanTxt,
                    startTimefromSpanTxt + timeformat.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spanTxt.setSpan(
                    ForegroundColorSpan(chatViewHolder.parentLayout.context.getColorAttribute(R.attr.siq_chat_queuebanner_subtitle_textcolor)),
                    spanTxt.length - timeformat.length,
                    spanTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                chatViewHolder.queueTimerTextView.text = spanTxt
                with(chatViewHolder.queueTimerTextView) {
                    setTextColor(ResourceUtil.getColorAttribute(context, R.attr.siq_chat_queuebanner_subtitle_textcolor))
                }
            }
        }
    }

    override fun onRepliedBackgroundClick(message: Message) {
        if (message.replyTo?.uniqueID.isNotNull()) {
            val heightAccountBannerContainer = chatViewHolder.chatRecyclerView.height
            val paddingBottom = chatViewHolder.chatRecyclerView.paddingBottom
            val actualAddOnHeight = heightAccountBannerContainer - paddingBottom
            // If the message view is not laid out, its bottom counts as 0. For example, height
            // 1200, padding 200 and bottom 700 give an offset of 300.
            val currentChildAdapterPosition = chatLinearLayoutManager?.findViewByPosition(chatViewModel.getMessagePositionUID(message.uniqueID))?.bottom.orZero()
            // Saved before scrolling to the replied message, together with the tapped message it
            // belongs to.
            messageScrollDataHelper.add(MessageScrollData(message, actualAddOnHeight - currentChildAdapterPosition))
            scrollToMessage(message.replyTo)
        } else {
            LiveChatUtil.log("Replied message UID must be non-null")
        }
    }

    override fun onRetry(message: Message) {
        // Status 1 or 5 with a form context, or status 7 with a proactive form context, resends
        // the content as a form message. Null content becomes an empty string.
        if ((lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) && LiveChatUtil.isFormContextStarted()) {
            sendFormMessage(message.content ?: "")
        } else if (lanlaNixChat?.status == 7 && LiveChatUtil.isProActiveFormContextStarted()) {
            sendFormMessage(message.content ?: "")
        } else {
            // Every other case retries through the view model, which reports back whether the file
            // size limit was exceeded.
            chatViewModel.retrySendingMessage(
                message,
            ) { showSizeExceedToast ->
                if (showSizeExceedToast) {
                    showFileUploadSizeExceededDialog(false)
                }
            }
        }
    }

    /**
     * offset is recycler height minus bottom padding minus the tapped message view's bottom, in
     * view coordinates.
     */
    class MessageScrollData(val message: Message, val offset: Int)

    companion object
}
