/*
 * Binds a list of chats to rows inflated from a layout, replacing the whole list on each submit
 * and redrawing every row. Each row is titled by the attender, then the department, then a default
 * string. It shows the question with smiley spans, the last message time and an unread badge. A
 * tap goes through the companion's onChatClick to the listener given at construction.
 */
package com.zoho.livechat.android.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.ui.fragments.ConversationFragment
import com.zoho.salesiqembed.ktx.formattedTime

/**
 * Rows of the conversations list: who attends it (or its department), its question, when it
 * last changed and its unread count.
 */
class ConversationAdapter(private val clickListener: ConversationFragment.ConversationClickListener) :
    RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>() {

    private var chats: List<SalesIQChat> = emptyList()

    class ConversationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.siq_conversation_title)
        val subtitle: TextView = ViewCompat.requireViewById(view, R.id.siq_conversation_subtitle)
        val time: TextView = ViewCompat.requireViewById(view, R.id.siq_conversation_time)
        val unread: TextView = ViewCompat.requireViewById(view, R.id.siq_conversation_unread)
    }

    fun submit(chats: List<SalesIQChat>) {
        this.chats = chats
        // No diffing is done, so every visible row binds again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.siq_item_conversation, parent, false))

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val chat = chats[position]
        // An empty attender name falls through to the department, and a null department falls
        // through to the home title; an empty department name is shown as it is.
        holder.title.text = chat.attenderName?.takeIf { it.isNotEmpty() } ?: chat.departmentName
            ?: holder.itemView.context.getString(R.string.siq_chat_home_title)
        holder.subtitle.text = SmileyParser.getInstance().addSmileySpans(chat.question)
        // A last message time of 0 or less leaves the time blank.
        holder.time.text = chat.lastmsgtime.takeIf { it > 0 }?.formattedTime()
        // A count of zero or less hides the badge.
        holder.unread.visibility = if (chat.unreadCount > 0) View.VISIBLE else View.GONE
        holder.unread.text = chat.unreadCount.toString()
        // The listener captures the chat bound here, not a position.
        holder.itemView.setOnClickListener { onChatClick(this, holder.itemView as ViewGroup, chat) }
    }

    companion object {
        @JvmStatic
        fun onChatClick(adapter: ConversationAdapter, view: ViewGroup, chat: SalesIQChat) {
            // Only the chat reaches the listener.
            adapter.clickListener.onChatClicked(chat)
        }
    }
}
