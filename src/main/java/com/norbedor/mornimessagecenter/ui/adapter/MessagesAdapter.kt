/*
 * Binds the paged messages to rows and adds one footer row after them while a later page is
 * loading or has failed; setStatus decides which. Row clicks go to onMessageClick, and the footer
 * gets retry.
 */
package com.norbedor.mornimessagecenter.ui.adapter

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.ui.adapter.viewHolder.FooterViewHolder
import com.norbedor.mornimessagecenter.ui.adapter.viewHolder.NorbedorMessageViewHolder

/**
 * Message rows, plus a footer row while a later page loads or failed.
 */
class MessagesAdapter(
    private val onMessageClick: (NorbedorMessage) -> Unit,
    private val retry: () -> Unit
) : PagedListAdapter<NorbedorMessage, RecyclerView.ViewHolder>(DIFF) {

    private var status: NorbedorApiStatus? = null

    /**
     * Only later-page states get a footer; the INITIAL_* states, EMPTY_DATA and UN_AUTHORIZED
     * don't.
     */
    private fun hasFooter() = status == NorbedorApiStatus.LOADING ||
        status == NorbedorApiStatus.ERROR || status == NorbedorApiStatus.NO_INTERNET

    fun setStatus(newStatus: NorbedorApiStatus) {
        val hadFooter = hasFooter()
        status = newStatus
        // The footer sits right after the messages. With 20 messages, LOADING to SUCCESS removes
        // position 20, and LOADING to ERROR rebinds it.
        val footer = super.getItemCount()
        when {
            hadFooter && !hasFooter() -> notifyItemRemoved(footer)
            !hadFooter && hasFooter() -> notifyItemInserted(footer)
            hasFooter() -> notifyItemChanged(footer)
        }
    }

    override fun getItemCount() = super.getItemCount() + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int) =
        if (hasFooter() && position == itemCount - 1) TYPE_FOOTER else TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_FOOTER) FooterViewHolder.create(retry, parent)
        else NorbedorMessageViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FooterViewHolder -> status?.let { holder.bind(holder.itemView.context, it) }
            is NorbedorMessageViewHolder -> {
                // getItem also tells the paged list which position is shown, which is what starts
                // the next page's load near the end.
                val message = getItem(position)
                holder.bind(holder.itemView.context, message)
                // A row whose item is null ignores clicks.
                holder.itemView.setOnClickListener { message?.let(onMessageClick) }
            }
        }
    }

    companion object {
        private const val TYPE_MESSAGE = 0
        private const val TYPE_FOOTER = 1

        private val DIFF = object : DiffUtil.ItemCallback<NorbedorMessage>() {
            override fun areItemsTheSame(oldItem: NorbedorMessage, newItem: NorbedorMessage) = oldItem.id == newItem.id
            // Uses data-class equality, so a change such as isRead rebinds the row.
            override fun areContentsTheSame(oldItem: NorbedorMessage, newItem: NorbedorMessage) = oldItem == newItem
        }
    }
}
