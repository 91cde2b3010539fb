/*
 * Shows the pre-chat form in a single fragment container, asking for a chat or, when the component
 * extra is "call", a call. The fragment is placed only on a fresh start. A back-stack listener
 * closes the screen once its back stack is empty again.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.ActivityPreChatFormBinding
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment

/**
 * The pre-chat form screen; the extra "component" "call" asks for a call instead of a chat.
 */
class PreChatFormActivity : AppCompatActivity() {

    lateinit var binding: ActivityPreChatFormBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreChatFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.siqPreChatFormsToolbar.setTitle(R.string.siq_prechat_title)
        binding.siqPreChatFormsToolbar.setNavigationIcon(R.drawable.siq_ic_close)
        binding.siqPreChatFormsToolbar.setNavigationOnClickListener { finish() }
        // The listener passes 0 here where the chat home passes 1.
        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this, 0))
        if (savedInstanceState == null) {
            // Any value other than exactly "call", including a missing extra, gives a chat form.
            val component = if (intent.getStringExtra(PrechatFormFragment.ARGUMENT_COMPONENT) == "call") BrandComponent.Call else BrandComponent.Chat
            // Uses an asynchronous commit; the fragment is attached after onCreate returns, not
            // during it.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, PrechatFormFragment.newInstance(component)).commit()
        }
    }

    companion object {
        /**
         * With nothing left on the back stack the form screen closes.
         */
        @JvmStatic
        fun handleBackStackChanged(activity: PreChatFormActivity) {
            // The first form fragment is placed by replace without a back-stack entry. The count
            // therefore reaches 0 only after the last pushed entry is popped, and the screen then
            // closes instead of showing the first form again.
            if (activity.supportFragmentManager.backStackEntryCount == 0) activity.finish()
        }
    }
}
