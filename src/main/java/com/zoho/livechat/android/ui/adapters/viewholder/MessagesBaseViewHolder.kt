/*
 * Base holder for chat message rows. bind clears any highlight, then sets the alignment, bubble
 * tint, sender label, replied-message preview, body text, meta line and the failure and rating
 * icons, wiring each tap to the optional click listener. The subclasses here call it first and
 * then adjust the shared views. highlightBackground tints the row for a second and then clears it,
 * unless the row has been rebound to another position.
 */
package com.zoho.livechat.android.ui.adapters.viewholder

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.formattedTime
import com.zoho.salesiqembed.ktx.getColorAttribute

/**
 * A message of the chat: the visitor's on the right, the operator's or bot's on the left with
 * their name, the text, the time and whether it was sent.
 */
open class MessagesBaseViewHolder(itemView: View, protected val itemClickListener: MessagesItemClickListener?) : RecyclerView.ViewHolder(itemView) {

    protected val rootLayout: LinearLayout = ViewCompat.requireViewById(itemView, R.id.siq_message_root)
    protected val senderView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_sender)
    protected val bubbleView: LinearLayout = ViewCompat.requireViewById(itemView, R.id.siq_message_bubble)
    protected val repliedView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_replied)
    val textView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_text)
    protected val metaView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_meta)
    protected val failedView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_failed)
    protected val rateView: TextView = ViewCompat.requireViewById(itemView, R.id.siq_message_rate)

    /**
     * Set on each bind, and null until the first bind.
     */
    var message: Message? = null
        private set

    open fun bind(message: Message, transferProgress: Int?) {
        this.message = message
        // Clears a tint that a recycled row may still carry from highlightBackground.
        itemView.background = null
        val context = itemView.context
        // A message counts as the visitor's only when its sender equals the anonymous id; every
        // other sender is placed on the left.
        val isVisitor = message.sender == LiveChatUtil.getAnnonID()
        val isCentered = message.messageType == Message.Type.Info
        // Info messages are centred whatever their sender, yet the tint still follows the sender,
        // so a visitor's info message gets the visitor colour.
        rootLayout.gravity = if (isCentered) Gravity.CENTER_HORIZONTAL else if (isVisitor) Gravity.END else Gravity.START
        bubbleView.backgroundTintList = ColorStateList.valueOf(
            context.getColorAttribute(if (isVisitor) R.attr.siq_visitor_message_background_color else R.attr.siq_operator_message_background_color)
        )
        val senderName = message.displayName
        // The name shows only on someone else's non-info message that has a name.
        senderView.visibility = if (!isVisitor && !isCentered && !senderName.isNullOrEmpty()) View.VISIBLE else View.GONE
        senderView.text = SmileyParser.getInstance().addSmileySpans(senderName)
        val repliedText = message.repliedMessage?.text?.toString()
        repliedView.visibility = if (repliedText.isNullOrEmpty()) View.GONE else View.VISIBLE
        repliedView.text = repliedText
        repliedView.setOnClickListener { itemClickListener?.onRepliedBackgroundClick(message) }
        // The order matters: a deleted message shows the deleted text even if content remains, and
        // the string resource is used only when the content is null or empty.
        textView.text = when {
            message.isDeleted -> context.getString(R.string.siq_message_deleted)
            message.content.isNullOrEmpty() && message.stringResourceId != null -> context.getString(message.stringResourceId)
            else -> SmileyParser.getInstance().addSmileySpans(LiveChatUtil.unescapeHtml(message.content))
        }
        // Hidden when the chosen text is empty, for example on a message that has only an
        // attachment.
        textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A positive server time wins; otherwise the client time is shown.
        val time = (if (message.serverTime > 0) message.serverTime else message.clientTime).formattedTime()
        // The first match wins: a transfer progress of 42 shows "42%" over everything else,
        // Sending shows only on the visitor's own messages, and an edited message shows the time,
        // a dot and the edit label.
        metaView.text = when {
            transferProgress != null -> "$transferProgress%"
            message.status == Message.Status.Sending && isVisitor -> context.getString(R.string.siq_message_status_sending)
            message.isEdited -> "$time · ${context.getString(R.string.mobilisten_message_status_edit)}"
            else -> time
        }
        failedView.visibility = if (message.status == Message.Status.Failure) View.VISIBLE else View.GONE
        // The position is read at tap time so that it matches the row's current place.
        failedView.setOnClickListener { itemClickListener?.onMessageFailedIconClick(message, bindingAdapterPosition) }
        rateView.visibility = if (message.messageType == Message.Type.Feedback) View.VISIBLE else View.GONE
        rateView.setOnClickListener { itemClickListener?.onRatingIconClick(message) }
        bubbleView.setOnLongClickListener {
            itemClickListener?.onMessageLongClick(message)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    /**
     * Flashes the row the list scrolled to (a replied message), so the eye finds it: its
     * background is tinted for a moment and then cleared. [position] is the row's adapter
     * position; a row rebound to another position since then is left alone.
     */
    fun highlightBackground(position: Int) {
        val context = itemView.context
        // An alpha of 40 out of 255 gives a faint wash of the accent colour.
        val tint = androidx.core.graphics.ColorUtils.setAlphaComponent(context.getColorAttribute(android.R.attr.colorAccent), 40)
        itemView.setBackgroundColor(tint)
        itemView.postDelayed({
            // Also clears the tint when the row is detached (NO_POSITION); a row rebound to
            // another position gets its background reset by bind instead.
            if (bindingAdapterPosition == position || bindingAdapterPosition == RecyclerView.NO_POSITION) {
                itemView.background = null
            }
        }, HIGHLIGHT_DURATION_MS)
    }

    companion object {
        /**
         * How long the highlight stays, in milliseconds.
         */
        private const val HIGHLIGHT_DURATION_MS = 1000L
    }
}
