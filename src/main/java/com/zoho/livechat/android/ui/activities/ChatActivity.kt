/*
 * Hosts one ChatFragment in a fixed container under a toolbar used as the action bar, and sends
 * back presses to that fragment first. The fragment is built from a copy of the intent's extras on
 * first creation, and again when a new intent asks for a different chat. After a recreation, the
 * fragment manager restores the previous fragment instead.
 */
package com.zoho.livechat.android.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.fragments.ChatFragment
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The chat screen: a toolbar and the chat. Extras: "chid" the chat to show ("temp_chid" or none
 * for a new one), "conversation_id" its conversation, and what ChatFragment reads.
 */
class ChatActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
        private set

    /**
     * Looked up on each access rather than cached, so it always finds the fragment left by the
     * last replace or restore.
     */
    private val chatFragment: ChatFragment?
        get() = supportFragmentManager.findFragmentById(R.id.siq_chat_fragment_container) as? ChatFragment

    /**
     * Falls back to the intent's chid extra when there is no fragment or it reports no chat.
     */
    val chatId: String? get() = chatFragment?.currentChatId ?: intent.getStringExtra("chid")

    val lanlaNixChat: SalesIQChat? get() = chatFragment?.lanlaNixChat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.siq_activity_chat)
        toolbar = ActivityCompat.requireViewById(this, R.id.siq_chat_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Skipped on recreation, because the restored fragment already holds its state and
        // replacing it would throw that state away.
        if (savedInstanceState == null) showChat(intent)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The fragment gets the first say; anything other than true, including a missing
                // fragment, closes the screen.
                if (chatFragment?.onBackPressed() != true) finish()
            }
        })
        LiveChatUtil.triggerChatListener("CHATVIEW_OPEN", LiveChatUtil.getChat(intent.getStringExtra("chid")))
    }

    /**
     * A notification or the launcher may open another chat on this screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val requestedChatId = intent.getStringExtra("chid")
        // An intent without chid, or one for the chat already shown, leaves the screen as it is.
        if (requestedChatId != null && requestedChatId != chatId) {
            // Stored so that later getIntent calls, and the chatId fallback, see the new extras.
            setIntent(intent)
            showChat(intent)
        }
    }

    private fun showChat(intent: Intent) {
        // Copied so that adding convID does not change the intent's own extras.
        val arguments = Bundle(intent.extras ?: Bundle())
        // An existing convID is kept; conversation_id fills it only when it is missing.
        if (!arguments.containsKey("convID")) {
            intent.getStringExtra("conversation_id")?.let { arguments.putString("convID", it) }
        }
        val fragment = ChatFragment().apply { this.arguments = arguments }
        // commitNow applies the change at once, so chatFragment finds the new fragment as soon as
        // this returns.
        supportFragmentManager.beginTransaction().replace(R.id.siq_chat_fragment_container, fragment).commitNow()
    }
}
