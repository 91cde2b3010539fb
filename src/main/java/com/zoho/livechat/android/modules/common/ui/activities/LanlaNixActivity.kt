/*
 * Runs the chat home screen: a fragment container showing conversations, or articles when the
 * brand's knowledge base gives a second tab, plus an offline banner and floating buttons. onCreate
 * builds the toolbar, view model, first fragment and tabs, and refreshScreen redraws the banner
 * and buttons on each resume and tab change. New chats and calls are refused without internet;
 * otherwise they open the pre-chat form, the chat screen or a call. The SDK listener is told on
 * create and on a finishing destroy.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.databinding.ItemMessageLoadingDialogBinding
import com.zoho.livechat.android.databinding.SiqActivityLanlanixBinding
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.common.ui.viewmodels.LanlaNixViewModel
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.conversations.ui.fragments.ConversationsBaseFragment
import com.zoho.livechat.android.modules.knowledgebase.ui.fragments.KnowledgeBaseBaseFragment
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.ktx.hide
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * The chat home the launcher opens: the visitor's conversations (and the brand's articles, as a
 * second tab), with buttons to start a chat or a call.
 */
class LanlaNixActivity : AppCompatActivity() {

    /**
     * Set in onCreate; reading it earlier throws, which also applies to loadingDialogView, since
     * it inflates into binding.root.
     */
    lateinit var binding: SiqActivityLanlanixBinding
        private set

    lateinit var viewModel: LanlaNixViewModel
        private set

    /**
     * The loading overlay shown while a new chat or call starts.
     */
    val loadingDialogView: View by lazy {
        // The first read inflates the overlay without attaching it and then adds it to the root,
        // so later reads return the same view instead of adding a new one.
        ItemMessageLoadingDialogBinding.inflate(layoutInflater, binding.root, false).root.also { binding.root.addView(it) }
    }

    var isInLoadingState: Boolean = false

    val isMenuCollapsed: Boolean get() = !binding.siqFabContainer.isExpanded

    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.siq_fragment_container_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SiqActivityLanlanixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Scoped to the activity, so the same view model survives a configuration change.
        viewModel = ViewModelProvider(this)[LanlaNixViewModel::class.java]
        // Falls back to the built-in title when ConversationsHelper returns none.
        binding.siqLiveChatToolbar.title = ConversationsHelper.getOnlineTitle() ?: getString(R.string.siq_chat_home_title)
        binding.siqLiveChatToolbar.setNavigationIcon(R.drawable.siq_ic_close)
        binding.siqLiveChatToolbar.setNavigationOnClickListener { finish() }
        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this, 1))
        // After a restore, the fragment manager brings back the fragment it held, so only a fresh
        // start places the conversations list.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before setupTabs and the first refreshScreen run.
            supportFragmentManager.beginTransaction().replace(R.id.siq_fragment_container_view, ConversationsBaseFragment()).commitNow()
        }
        // Must follow the view model assignment, because it asks the view model whether articles
        // are enabled.
        setupTabs()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first collapses an expanded button menu. Next, the shown fragment may
                // consume it, when it is a BaseFragment returning true. Only then does the screen
                // close.
                if (!isMenuCollapsed) {
                    binding.siqFabContainer.collapse(true)
                } else if ((currentFragment as? BaseFragment)?.onBackPressed() != true) {
                    finish()
                }
            }
        })
        ZohoSalesIQ.getListener()?.handleOpen()
    }

    override fun onResume() {
        super.onResume()
        refreshScreen()
    }

    override fun onDestroy() {
        // Checked so that a recreation, such as a rotation, does not report a close.
        if (isFinishing) ZohoSalesIQ.getListener()?.handleClose()
        super.onDestroy()
    }

    /**
     * Articles get a tab of their own when the brand has a knowledge base.
     */
    private fun setupTabs() {
        val tabs = binding.siqTabview
        // Without a knowledge base there is only one screen, so the tab bar is hidden and no
        // listener is added.
        if (!viewModel.isKnowledgeBaseEnabled()) {
            tabs.hide()
            return
        }
        tabs.visibility = View.VISIBLE
        tabs.addTab(tabs.newTab().setText(R.string.siq_conversations_title))
        tabs.addTab(tabs.newTab().setText(R.string.siq_articles_title))
        // The listener is added after both tabs, so the automatic selection of the first added tab
        // does not trigger a fragment swap.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is conversations and position 1 is articles; each selection builds a
                // new fragment instead of reusing the old one.
                val fragment: Fragment = if (tab.position == 0) ConversationsBaseFragment() else KnowledgeBaseBaseFragment()
                supportFragmentManager.beginTransaction().replace(R.id.siq_fragment_container_view, fragment).commitNow()
                refreshScreen()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    /**
     * Redraws the offline banner and the buttons.
     */
    fun refreshScreen() {
        val offline = BrandHelper.getChatAppStatus(null, null, false) == AppStatus.Offline
        // The banner needs both conditions: offline while chat is disabled shows nothing.
        binding.siqOfflineMessage.visibility = if (offline && LiveChatUtil.isChatEnabled()) View.VISIBLE else View.GONE
        // The button update may suspend on database reads, so it runs in a coroutine that ends
        // with the activity's lifecycle.
        lifecycleScope.launch { handleFABs() }
    }

    fun canShowChatButton(): Boolean = LiveChatUtil.isChatEnabled() && LiveChatUtil.isConversationAllowedFromLanlaNix()

    /**
     * True only when history and articles are both on; history counts as on unless the brand's
     * settings turn it off.
     */
    fun isConversationsAndKnowledgeBaseEnabled(): Boolean =
        viewModel.isConversationsHistoryEnabled() && viewModel.isKnowledgeBaseEnabled()

    /**
     * The chat button on the articles tab: only while the visitor has no open chat.
     */
    suspend fun canShowChatFab(): Boolean = !viewModel.hasOpenChat()

    /**
     * With one chat at a time, the call button hides while a chat is open.
     */
    suspend fun canShowCallFab(): Boolean = !viewModel.hasOpenChat()

    /**
     * Reads the chat status afresh on each call, with the same arguments refreshScreen uses.
     */
    fun canShowOnlineFab(): Boolean = BrandHelper.getChatAppStatus(null, null, false) == AppStatus.Online

    /**
     * Starts a new chat: the pre-chat form screen first when the brand's form is a classic one,
     * else the chat screen.
     */
    fun initiateNewConversation(fragment: ConversationsBaseFragment) {
        // Without a connection only a toast is shown and the loading state is not touched.
        if (!DeviceConfig.isConnectedToInternet()) {
            MobilistenUtil.showToast(R.string.livechat_common_nointernet)
            return
        }
        val loading = LanlaNixActivityInitiateNewConversationLoadingListener(this)
        loading(true)
        val form = BrandHelper.getChatForm(null, null)
        // Example: a Classic channel whose chat form is null has null messages, counts as empty,
        // and goes straight to the chat screen.
        val intent = if (CommonUtil.getChannel()?.formType == Form.Type.Classic && !form?.messages.isNullOrEmpty()) {
            Intent(this, PreChatFormActivity::class.java)
        } else {
            // The chat screen receives a placeholder chat id because no conversation exists yet.
            Intent(this, ChatActivity::class.java).putExtra("chid", "temp_chid")
        }
        startActivity(intent)
        loading(false)
    }

    /**
     * Starts a new call with the brand's operators.
     */
    fun initiateNewCall() {
        if (!DeviceConfig.isConnectedToInternet()) {
            MobilistenUtil.showToast(R.string.livechat_common_nointernet)
            return
        }
        val loading = LanlaNixActivityInitiateNewCallLoadingListener(this)
        // Runs in the activity's lifecycle scope, so closing the screen cancels a call setup that
        // has not started yet.
        lifecycleScope.launch {
            loading(true)
            // The FABs hide before the call starts; the call waits for that layout pass.
            suspendCoroutine<Unit> { continuation -> binding.root.post(LanlaNixActivityInitiateNewCallResume(continuation)) }
            val chat = ZSIQAVCallHelper.newCallChat()
            // The new chat's conversation id ties the call to it; the call status is read when the
            // call starts.
            ZSIQAVCallHelper.startCallWithLanlaNix(chat.convID, null, null, BrandHelper.getCallAppStatus(null), false)
            loading(false)
        }
    }

    companion object {
        /**
         * Back stack of the home changed: the buttons follow the screen shown.
         */
        @JvmStatic
        fun handleBackStackChanged(activity: LanlaNixActivity) {
            // Reruns the banner and button logic, so the buttons follow whichever fragment the
            // back stack now shows.
            activity.refreshScreen()
        }

        @JvmStatic
        fun notifyBackStackChanged(onChanged: Function0<*>) {
            // Runs the given callback synchronously; its return value is ignored.
            onChanged.invoke()
        }
    }
}
