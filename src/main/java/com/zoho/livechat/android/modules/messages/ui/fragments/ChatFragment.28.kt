package com.zoho.livechat.android.modules.messages.ui.fragments

import android.graphics.PorterDuff
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.QueueTimer
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.getColorAttribute
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.show
import java.text.DecimalFormat

internal class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    private var lanlaNixChat: SalesIQChat? = null
    private lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel

    private var queueTimer : QueueTimer ?= null

    internal fun refreshChatList() {

        if (isNotNull(lanlaNixChat) && lanlaNixChat?.canShowQueueLayout() == true) {
            // Read the scroll position before the banner becomes visible, since showing it changes
            // the layout. The posted block runs after that layout and scrolls to the bottom only
            // if the list was at its top.
            val queueScrolledToTop = getFirstCompletelyVisibleItemPosition() == 0
            chatViewHolder.queueParent.visibility = View.VISIBLE
            chatViewHolder.queueParent.post {
                if (queueScrolledToTop && chatViewHolder.listView?.isShown == true) {
                    scrollToBottom()
                }
            }
            // There are three banner modes. Title only is centred and uses its own colour. Title
            // without position is start-aligned. Title with position shows the padded count.
            if(!ConversationsHelper.canShowQueuePosition() && ConversationsHelper.getHideEstimatedTimeInQueueLayout()){
                // The cast requires queueTitle's parent to be a LinearLayout.
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.CENTER_HORIZONTAL }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R_2.attr.siq_chat_queue_banner_only_title_text_color))
                chatViewHolder.queuePositionParent.hide()
            } else if(!ConversationsHelper.canShowQueuePosition()){
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.START }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R_2.attr.siq_chat_queuebanner_title_textcolor))
                chatViewHolder.queuePositionParent.hide()
            } else {
                chatViewHolder.queueTitle.layoutParams = (chatViewHolder.queueTitle.layoutParams as LinearLayout.LayoutParams).also { it.gravity = Gravity.START }
                chatViewHolder.queueTitle.setTextColor(chatViewHolder.queueTitle.context.getColorAttribute(R_2.attr.siq_chat_queuebanner_title_textcolor))
                // Pads to at least two digits: 3 becomes "03", 12 stays "12", 123 stays "123".
                val df = DecimalFormat("00")
                val position = df.format(LiveChatUtil.getLong(lanlaNixChat?.queuePosition)).toString()
                chatViewHolder.queuePositionText.text = position
                chatViewHolder.queuePositionParent.show()
            }
            // A timer needs all three values to be positive. Otherwise the banner is hidden again
            // even though canShowQueueLayout() allowed it, and any running timer is cancelled.
            if (lanlaNixChat!!.queueStartTime > 0 && lanlaNixChat!!.queueEndTime > 0 && lanlaNixChat!!.queuePosition > 0) {
                // The timer length is position times queueEndTime. For example, position 3 with
                // queueEndTime 60 gives 180.
                handleQueueTimer(lanlaNixChat!!.queueStartTime, LiveChatUtil.getInteger(lanlaNixChat!!.queuePosition.toLong()
                        .times(lanlaNixChat!!.queueEndTime)))
            } else {
                chatViewHolder.queueParent.visibility = View.GONE
                if (isNotNull(queueTimer)) {
                    queueTimer?.cancel()
                }
            }
        } else {
            chatViewHolder.queueParent.visibility = View.GONE
            if (isNotNull(queueTimer)) {
                queueTimer?.cancel()
            }
        }
        // The safe call makes this a no-op when the fragment is not attached.
        activity?.invalidateOptionsMenu()
    }

    internal fun setActionButtonState() {
        if (canShowActionButton()) {
            chatViewHolder.msgEditText.setPadding(DeviceConfig.dpToPx(12f), chatViewHolder.msgEditText.paddingTop, chatViewHolder.msgEditText.paddingEnd, chatViewHolder.msgEditText.paddingBottom)
            chatViewHolder.actionLayout.layoutParams.width = DeviceConfig.dpToPx(50f)
            val isEnabled = canEnableActionButton()
            if (isEnabled) {
                chatViewHolder.actionLayout.setOnClickListener(this)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.actionLayout)
                chatViewHolder.actionButton.alpha = 1f
            } else {
                // setOnClickListener also marks the view clickable, so isClickable is cleared
                // after it.
                chatViewHolder.actionLayout.setOnClickListener(null)
                chatViewHolder.actionLayout.isClickable = false
                chatViewHolder.actionLayout.setBackgroundResource(0)
                // A reduced alpha shows the disabled state; the tint below uses the disabled
                // colour as well.
                chatViewHolder.actionButton.alpha = 0.38f
            }
            // The tint is skipped while the fragment has no context.
            if (isNotNull(context)) {
                val tintColor = when (isEnabled) {
                    true -> R_2.attr.siq_chat_input_attachment_iconcolor
                    false -> R_2.attr.siq_chat_input_attachment_disabled_icon_color
                }
                chatViewHolder.actionButton.drawable.setColorFilter(ResourceUtil.getColorAttribute(context, tintColor), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            chatViewHolder.msgEditText.setPadding(DeviceConfig.dpToPx(16f), chatViewHolder.msgEditText.paddingTop, chatViewHolder.msgEditText.paddingEnd, chatViewHolder.msgEditText.paddingBottom)
            // Zero width hides the action area. requestLayout applies the width change made
            // directly on layoutParams.
            chatViewHolder.actionLayout.layoutParams.width = DeviceConfig.dpToPx(0f)
            chatViewHolder.actionLayout.requestLayout()
            chatViewHolder.actionLayout.setOnClickListener(null)
            chatViewHolder.actionLayout.isClickable = false
            chatViewHolder.actionLayout.setBackgroundResource(0)
        }
    }

}
