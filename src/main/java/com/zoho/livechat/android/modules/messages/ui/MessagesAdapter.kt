/*
 * Feeds a RecyclerView with chat messages and picks a loading, attachment, widget or plain text
 * row for each item. The list is replaced whole through updateData or diffed through
 * updateDataWithDiffUtil. setTransferProgress redraws only the rows whose progress changed.
 * Swipe-to-reply permission is reported to onSwipeAttachChanged whenever the chat or the full list
 * is set.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesBaseViewHolder
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesImageViewHolder
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSliderViewHolder
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener

/**
 * The chat's messages, newest first (the list is drawn reversed); a null item is a loading row.
 * onSwipeAttachChanged says whether messages may be swiped to reply.
 */
class MessagesAdapter(
    messages: List<Message?>,
    private var lanlaNixChat: SalesIQChat?,
    private val isReverseLayout: Boolean,
    private val itemClickListener: MessagesItemClickListener?,
    private val onSwipeAttachChanged: (Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Message?> = messages
    private var widgetListener: MessagesWidgetListener? = null
    private var transferProgress: Map<String, Int> = emptyMap()

    fun getLanlaNixChat(): SalesIQChat? = lanlaNixChat

    /**
     * Swipe is allowed only when the chat's status equals 2; a null chat reports false.
     */
    fun setLanlaNixChat(chat: SalesIQChat?) {
        lanlaNixChat = chat
        onSwipeAttachChanged(chat?.status == 2)
    }

    fun setWidgetListener(listener: MessagesWidgetListener?) {
        widgetListener = listener
    }

    fun setTransferProgress(progress: Map<String, Int>) {
        // The union of old and new ids also redraws rows whose progress was removed: old {a} and
        // new {b} notify the rows of both a and b.
        val changed = (progress.keys + transferProgress.keys).toSet()
        transferProgress = progress
        items.forEachIndexed { index, message -> if (message != null && message.id in changed) notifyItemChanged(index) }
    }

    /**
     * An out-of-range position gives null, the same value a loading row has.
     */
    fun getItem(position: Int): Message? = items.getOrNull(position)

    fun updateData(messages: List<Message?>) {
        items = messages
        notifyDataSetChanged()
        onSwipeAttachChanged(lanlaNixChat?.status == 2)
    }

    fun updateDataWithDiffUtil(messages: List<Message?>) {
        val old = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = messages.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val a = old[oldItemPosition]
                val b = messages[newItemPosition]
                // Two rows are the same item when both are loading rows, or when their id and
                // acknowledgementKey both match; a loading row never matches a message.
                return if (a == null || b == null) a == b else a.id == b.id && a.acknowledgementKey == b.acknowledgementKey
            }

            // Data-class equality compares every field, so a status change from Sending to Sent
            // redraws the row.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == messages[newItemPosition]
        })
        // items is switched before dispatch because the notifications make RecyclerView read the
        // count and bind rows from the new list.
        items = messages
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val message = items[position] ?: return TYPE_LOADING
        return when {
            // The checks run in order, so a message with both an attachment and suggestions gets
            // the attachment row.
            message.attachment != null || message.extras?.localFilePath != null -> TYPE_ATTACHMENT
            !message.meta?.suggestions.isNullOrEmpty() || !message.meta?.inputCard?.options.isNullOrEmpty() -> TYPE_WIDGET
            else -> TYPE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_LOADING) {
            return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.siq_item_message_loading, parent, false)) {}
        }
        val view = inflater.inflate(R.layout.siq_item_message, parent, false)
        return when (viewType) {
            TYPE_ATTACHMENT -> MessagesImageViewHolder(view, itemClickListener)
            // The listener is read through a lambda, so a later setWidgetListener also reaches
            // holders already created.
            TYPE_WIDGET -> MessagesWidgetSliderViewHolder(view, itemClickListener) { widgetListener }
            else -> MessagesBaseViewHolder(view, itemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows bind nothing. Progress is looked up by message id and is null when none is
        // set.
        val message = items[position] ?: return
        val progress = transferProgress[message.id]
        when (holder) {
            is MessagesWidgetSliderViewHolder -> holder.bind(message, progress, position == latestPosition())
            is MessagesBaseViewHolder -> holder.bind(message, progress)
        }
    }

    /**
     * With a reversed layout the newest message sits at index 0, otherwise at the end; only the
     * widget row there gets the latest flag.
     */
    private fun latestPosition(): Int = if (isReverseLayout) 0 else items.lastIndex

    companion object {
        private const val TYPE_LOADING = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_ATTACHMENT = 2
        private const val TYPE_WIDGET = 3

        /**
         * Width of the chat list, which bounds the width of message bubbles.
         */
        private var chatWindowWidth: Int = 0

        @JvmStatic
        fun getChatWindowWidth(): Int = chatWindowWidth

        /**
         * The width is stored in the companion, so one value is shared by every adapter; it stays
         * 0 until set.
         */
        @JvmStatic
        fun setChatWindowWidth(width: Int) {
            chatWindowWidth = width
        }
    }
}
