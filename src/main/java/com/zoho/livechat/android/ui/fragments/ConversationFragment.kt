/*
 * Lists the stored conversations, leaving out calls and the two temporary chat ids, and opens
 * ChatActivity for the one tapped. Each refresh reads the chats on the IO dispatcher, then updates
 * the adapter and the empty text on the main thread, in a coroutine tied to the view's lifecycle.
 * Refreshes come from view creation, onStart, network changes and local "receivelivechat"
 * broadcasts, which are only received between onStart and onStop.
 */
package com.zoho.livechat.android.ui.fragments

import androidx.core.view.ViewCompat
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.adapters.ConversationAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The visitor's conversations, the latest first; a tap opens the chat.
 */
class ConversationFragment : BaseFragment() {

    /**
     * Told which conversation was tapped.
     */
    fun interface ConversationClickListener {
        fun onChatClicked(chat: SalesIQChat)
    }

    private var adapter: ConversationAdapter? = null
    private var emptyView: TextView? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast on the registered filter reloads the whole list rather than updating
            // one row.
            refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.siq_fragment_conversations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = ViewCompat.requireViewById(view, R.id.siq_conversations_empty)
        adapter = ConversationAdapter { chat -> openChat(chat) }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.siq_conversations_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ConversationFragment.adapter
        }
        refresh()
    }

    override fun onStart() {
        super.onStart()
        // The receiver listens only while the fragment is started, and the refresh after
        // registering picks up changes made while it was unregistered.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, IntentFilter("receivelivechat"))
        refresh()
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onStop()
    }

    fun refresh() {
        // viewLifecycleOwner throws when there is no view, so a call before onViewCreated or after
        // the view is destroyed does nothing.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            val chats = withContext(Dispatchers.IO) {
                CursorUtility.getChats().filter { it.type != SalesIQChat.Type.Call && it.chid != "temp_chid" && it.chid != "trigger_temp_chid" }
            }
            adapter?.submit(chats)
            // The empty text shows whenever the filtered list is empty, so a visitor who only has
            // calls sees it too.
            emptyView?.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the chat, or the chat screen for a new conversation.
     */
    fun openChat(chat: SalesIQChat?) {
        val intent = Intent(requireContext(), ChatActivity::class.java)
        chat?.let { intent.putExtra("chid", it.chid).putExtra("conversation_id", it.convID) }
        startActivity(intent)
    }

    override fun onBackPressed(): Boolean = false

    override fun onNetworkChange(isNetworkConnected: Boolean) {
        refresh()
    }
}
