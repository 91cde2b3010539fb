/*
 * Shows the inbox screens in one container. A message id in the intent picks the details fragment;
 * otherwise the list opens with the given page size. Both fragments read the server through the
 * shared apiService, which NorbedorMessagesSdk.showMessages sets before starting this activity.
 * openMessage swaps the list for a message on the back stack.
 */
package com.norbedor.mornimessagecenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.remote.ApiService
import com.norbedor.mornimessagecenter.ui.fragment.MessageDetailsFragment
import com.norbedor.mornimessagecenter.ui.fragment.MessagesFragment

/**
 * Hosts the message list, or one message when started with a message id.
 */
class MessagesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.norbedor_activity_messages)
        // The toolbar's arrow acts as back, so it pops an opened message or closes the screen.
        findViewById<Toolbar>(R.id.norbedor_toolbar).setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // After a re-creation the fragment manager has already restored the fragment, and
        // replacing it would reset its state.
        if (savedInstanceState != null) return
        val fragment = if (intent.hasExtra(KEY_MESSAGE_ID)) {
            // The 0 fallback is never used, since hasExtra was checked.
            MessageDetailsFragment.newInstance(intent.getLongExtra(KEY_MESSAGE_ID, 0))
        } else {
            MessagesFragment.newInstance(intent.getIntExtra(KEY_PAGE_SIZE, 20))
        }
        supportFragmentManager.beginTransaction().replace(R.id.norbedor_container, fragment).commit()
    }

    fun openMessage(id: Long) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.norbedor_container, MessageDetailsFragment.newInstance(id))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val KEY_PAGE_SIZE = "page_size"
        private const val KEY_MESSAGE_ID = "message_id"

        /**
         * The client of the last initiated SDK; the screens read the server through it.
         */
        internal var apiService: ApiService? = null

        fun getIntent(context: Context, pageSize: Int, messageId: Long?): Intent =
            Intent(context, MessagesActivity::class.java).apply {
                putExtra(KEY_PAGE_SIZE, pageSize)
                // The id is put only when given, which is what hasExtra in onCreate tests.
                messageId?.let { putExtra(KEY_MESSAGE_ID, it) }
            }
    }
}
