/*
 * Decides which floating action buttons the activity shows and wires up their taps. handleFABs
 * reads the current fragment, the chat restriction flag and the enabled modules, and runs some
 * checks on the IO dispatcher. It passes the result to the FAB container as one FABsVisibility and
 * then attaches the chat, call and scrim click handlers. A chat tap either goes to the
 * conversations fragment or opens ChatActivity. A scrim tap collapses the FABs only while no
 * loading listener has set isInLoadingState.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import android.content.Intent
import android.view.View
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB
import com.zoho.livechat.android.modules.conversations.ui.fragments.ConversationsBaseFragment
import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment
import com.zoho.livechat.android.modules.knowledgebase.ui.fragments.ArticlesFragment
import com.zoho.livechat.android.modules.knowledgebase.ui.fragments.KnowledgeBaseBaseFragment
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ktx.hide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must run inside a coroutine, because each canShow* check suspends on Dispatchers.IO. The
 * listeners are set again on every call, replacing any set before.
 */
internal suspend fun LanlaNixActivity.handleFABs() {
    val currentFragment = currentFragment
    var showChatFab = false
    val isMultipleChatRestricted = viewModel.isMultipleChatRestricted()
    if (canShowChatButton()) {
        if (currentFragment is ConversationsBaseFragment) {
            // In the conversations list the chat button shows when there are no chats or multiple
            // chats are allowed. For example, one existing chat with the restriction on gives
            // false.
            showChatFab = viewModel.isChatsEmpty() || !isMultipleChatRestricted
        } else if (currentFragment is KnowledgeBaseBaseFragment && currentFragment.lastFragment is ArticlesFragment && isMenuCollapsed) {
            if (this.isConversationsAndKnowledgeBaseEnabled()) {
                // A null result from isArticlesAndCategoriesEmpty counts as not empty, so the
                // button stays hidden.
                showChatFab = currentFragment.isArticlesAndCategoriesEmpty() == true
            } else {
                // The || short-circuits, so the IO check canShowChatFab runs only when the
                // chat-based condition is false.
                showChatFab = (viewModel.isChatsEmpty() || !isMultipleChatRestricted) || withContext(
                    Dispatchers.IO
                ) { this@handleFABs.canShowChatFab() }
            }
        }
    }
    val isHomePageCallEnabled = BrandHelper.isHomePageCallEnabled()
    val isConversationsHistoryEnabled = viewModel.isConversationsHistoryEnabled()
    val isKnowledgebaseEnabled = viewModel.isKnowledgeBaseEnabled()
    // && binds tighter than ||, so this is true for the conversations fragment or for a knowledge
    // base fragment showing articles. Unlike the chat check above, it ignores whether the menu is
    // collapsed.
    val isConversationOrKnowledgeBaseFragmentActive = currentFragment is ConversationsBaseFragment || currentFragment is KnowledgeBaseBaseFragment && currentFragment.lastFragment is ArticlesFragment
    val fab = binding.siqFabContainer
    fab.setFabsVisibility(
        MobilistenToggleFAB.FABsVisibility(
            false,
            isHomePageCallEnabled,
            isHomePageCallEnabled && if (isMultipleChatRestricted) withContext(Dispatchers.IO) {
                // When isHomePageCallEnabled is false, && skips this IO call entirely. Without the
                // chat restriction, the value simply follows isHomePageCallEnabled.
                this@handleFABs.canShowCallFab()
            } else true,
            false,
            isConversationsHistoryEnabled,
            showChatFab,
            withContext(Dispatchers.IO) { this@handleFABs.canShowOnlineFab() },
            isKnowledgebaseEnabled,
            !isMultipleChatRestricted,
            if (currentFragment is PrechatFormFragment) true else if (this.isConversationsAndKnowledgeBaseEnabled()) {
                // A null emptiness result gives true here, because only a definite true turns the
                // value false.
                if (currentFragment is KnowledgeBaseBaseFragment) currentFragment.isArticlesAndCategoriesEmpty() != true else false
            } else {
                !isConversationOrKnowledgeBaseFragmentActive
            },
            LauncherUtil.getLauncherProperties()
        )
    )
    // The scrim is attached on each call so the container and the scrim stay paired.
    fab.setScrimView(binding.siqConversationsScrimView)
    binding.siqFabContainer.setOnChatClickListener { onChatFabClick(it) }
    binding.siqFabContainer.setOnCallClickListener { onCallFabClick(it) }
    binding.siqConversationsScrimView.setOnClickListener { onScrimClick(it) }

}

fun LanlaNixActivity.onChatFabClick(view: View) {
    val currentFragment = currentFragment
    if (currentFragment is ConversationsBaseFragment) {
        // Once a form context has started, the fragment handles the tap itself; otherwise the
        // activity starts a new conversation.
        if (LiveChatUtil.isFormContextStarted()) {
            currentFragment.onChatFabClick()
        } else {
            initiateNewConversation(currentFragment)
        }
    } else {
        // The scrim is hidden before leaving, so it is not left covering the screen on return.
        binding.siqConversationsScrimView.hide()
        val mRecentChat = LiveChatUtil.getRecentChat()
        // The chat opens when the recent chat allows offline access or the device is online;
        // otherwise only a toast appears.
        if ((LiveChatUtil.canAllowOpenChatActivityInOfflineState(mRecentChat) || DeviceConfig.isConnectedToInternet())) {
            val chatIntent = Intent(this, ChatActivity::class.java).apply {
                // With no recent chat id, or a recent chat whose status is 3 or 4, the placeholder
                // "temp_chid" is sent instead of a real id.
                if (mRecentChat?.chid == null || mRecentChat.status == 4 || mRecentChat.status == 3) {
                    putExtra("chid", "temp_chid")
                } else {
                    putExtra("chid", mRecentChat.chid)
                }
            }
            this.startActivity(chatIntent)
        } else {
            MobilistenUtil.showToast(R.string.livechat_common_nointernet)
        }
    }
}

fun LanlaNixActivity.onCallFabClick(view: View) {
    initiateNewCall()
}

fun LanlaNixActivity.onScrimClick(view: View) {
    // While loading, taps on the scrim are ignored, so the loading overlay stays as the loading
    // listener set it.
    if (!isInLoadingState) {
        binding.siqConversationsScrimView.hide()
        binding.siqFabContainer.collapse(true)
    }
}
