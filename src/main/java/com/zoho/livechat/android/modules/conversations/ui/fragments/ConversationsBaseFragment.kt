/*
 * Hosts ConversationFragment inside a container view it creates in code, adding the child only
 * when the child fragment manager has none there. Each lookup goes through that manager, so calls
 * made before the child exists do nothing; refresh and the chat button are forwarded to it.
 */
package com.zoho.livechat.android.modules.conversations.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.fragments.ConversationFragment

/**
 * The chat home's conversations tab: it hosts the list of conversations.
 */
class ConversationsBaseFragment : BaseFragment() {

    private val conversationFragment: ConversationFragment?
        get() = childFragmentManager.findFragmentById(R.id.siq_conversations_container) as? ConversationFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.siq_conversations_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change, the child manager restores the existing
        // ConversationFragment, so this check prevents a second one. commitNow makes the child
        // findable immediately.
        if (conversationFragment == null) {
            childFragmentManager.beginTransaction().replace(R.id.siq_conversations_container, ConversationFragment()).commitNow()
        }
    }

    /**
     * The chat button while a form is being filled: the chat with that form opens again.
     */
    fun onChatFabClick() {
        conversationFragment?.openChat(null)
    }

    fun refresh() {
        conversationFragment?.refresh()
    }

    override fun onBackPressed(): Boolean = false

    override fun onNetworkChange(isNetworkConnected: Boolean) {
        // Refreshes on every network change, whether connected or not.
        refresh()
    }
}
