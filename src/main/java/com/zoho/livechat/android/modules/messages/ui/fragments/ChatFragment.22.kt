package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.api.MissedVisitor
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.modules.conversations.ui.utils.ConversationsWaitingTimerUtil
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.ChatWaitingTimer
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener,
    QueueTimerListener, ChatWaitingTimerListener {
    var actionBar: ActionBar? = null
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel
    var currentChatId: String? = null
    var currentConversationId: String? = null
    var lanlaNixChat: SalesIQChat? = null
    var toolbar: Toolbar? = null
    var waitingTimer: ChatWaitingTimer? = null
    private lateinit var botFileSelectionResultLauncher: ActivityResultLauncher<Intent>

    companion object

    fun initChatView() {
        lifecycleScope.launch {
            runCatching {
                // A missing chat id is only logged here and does not stop the setup below, which
                // then falls back to the chat's own id or "temp_chid".
                currentChatId ?: throw Exception("Chat id is empty")
            }.onFailure { LiveChatUtil.log(it) }
            // The chat is reloaded on the IO dispatcher whenever either the conversation id or the
            // cached chat is missing, so both end up from the same record.
            if (isNull(currentConversationId) || lanlaNixChat == null) {
                lanlaNixChat = withContext(Dispatchers.IO) {
                    fetchChatForInitView()
                }
                // The conversation id is overwritten only when a chat was found, so a failed
                // lookup leaves any earlier id in place.
                if (isNotNull(lanlaNixChat)) currentConversationId = lanlaNixChat?.convID
            }
            val conversationId: String? = currentConversationId
            val chatId: String =
                when (val currentChat: String? = currentChatId) {
                    null -> {
                        lanlaNixChat?.chid ?: "temp_chid"
                    }

                    else -> {
                        currentChat
                    }
                }
            // The view model gets the ids before the view is built and resumed, so those steps see
            // this conversation's data.
            chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)
            initializeChatView()
            doOnResume()
        }
    }

    internal fun handleWaitingTimer(startTime: Long, endTime: Long) {
        val timeRemaining: Int = LiveChatUtil.getTimeRemaining(startTime, LiveChatUtil.getInteger(endTime))
        // Any running timer is cancelled first so that two timers never tick for the same screen.
        if (isNotNull(waitingTimer)) waitingTimer?.cancel()
        // The remaining time is in seconds. For example, 45 gives a 45000 ms timer that ticks
        // every 1000 ms, 45 times.
        if (timeRemaining > 0) {
            val timer = ChatWaitingTimer(
                lanlaNixChat?.chid, (timeRemaining * 1000).toLong(), 1000L
            )
            waitingTimer = timer
            timer.addListener(this)
            waitingTimer?.start()
            ConversationsWaitingTimerUtil.addToWaitingTimerQueueIfNeeded(lanlaNixChat)
        } else {
            // When no time is left, the visitor is reported as missed unless the chat has status
            // 2.
            if (isNotNull(lanlaNixChat) && lanlaNixChat?.status != 2) {
                MissedVisitor(
                    lanlaNixChat?.visitorid, true
                ).request()
            }
        }
    }

    fun joinProactiveChat() {
        // The chat is read again by id so the consent check runs on its latest stored state.
        lanlaNixChat = LiveChatUtil.getChat(currentChatId)
        checkChatConsentAndCallJoinProactive(
            lanlaNixChat,
            LiveChatUtil.getChatConsentConfig()
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        activity?.let {
            // When the host is not an AppCompatActivity, actionBar stays null and every action bar
            // call below does nothing.
            actionBar = (it as? AppCompatActivity)?.supportActionBar
        }
        toolbar = (activity as? ChatActivity)?.toolbar
        if (isNotNull(context)) {
            actionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ResourceUtil.getColorAttribute(
                        context,
                        R_2.attr.siq_toolbar_backgroundcolor
                    )
                )
            )
        }
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.subtitle = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleScope.launch {
            // Only requestCode is passed on, and resultCode and data are not read here.
            onActivityResultCoroutine(requestCode)
        }
    }

    override fun onBackPressed(): Boolean {
        // lifecycleScope runs on the main thread immediately, so the steps before the IO switch
        // finish before this method returns. The badge update and hiding the keyboard can finish
        // after the launcher refresh.
        lifecycleScope.launch {
            runCatching {
                LiveChatUtil.removeCurrentChatPKID()
                LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", lanlaNixChat)
                if (isNotNull(lanlaNixChat) && lanlaNixChat?.status != 4) {
                    // The badge listener gets 0 unless the IO fetch returns a count. An exception
                    // from the fetch skips the update and is logged.
                    var badgecount = 0
                    withContext(Dispatchers.IO) {
                        badgecount = fetchBadgeCount()
                    }
                    LiveChatUtil.updateBadgeListener(badgecount)
                }
                LiveChatUtil.hideKeyboard(view)
            }.onFailure { LiveChatUtil.log(it) }
        }
        LauncherUtil.refreshLauncher()
        return false
    }

    override fun onBotCardImageClick(message: Message) {
        runCatching {
            LiveChatUtil.hideKeyboard(chatViewHolder.getMsgEditText())
            val intent: Intent = Intent(context, ViewBotCardImageActivity::class.java).apply {
                putExtra(
                    "IMAGEDNAME",
                    SmileyParser.getInstance().addSmileySpans(message.displayName).toString()
                )
                putExtra("IMAGETIME", message.serverTime)
                putExtra("IMAGEID", message.id)
                putExtra("IMAGEURI", message.meta?.displayCard?.image)
            }
            startActivity(intent)
        }.onFailure { LiveChatUtil.log(it) }
    }

    override fun onBotFileUploadCardClick(message: Message) {
        // Extensions are matched in lowercase. Unknown ones are dropped, so the array can be
        // empty.
        fun buildMimeTypes(fileExtensionList: List<String?>): Array<String?> {
            val mimeTypes: ArrayList<String?> = arrayListOf()
            fileExtensionList.forEach { fileExtension ->
                when (fileExtension?.lowercase()) {
                    "jpg", "jpeg" -> mimeTypes.add("image/jpeg")
                    "gif" -> mimeTypes.add("image/gif")
                    "png" -> mimeTypes.add("image/png")
                    "pdf" -> mimeTypes.add("application/pdf")
                    "plain", "doc", "docx", "text" -> mimeTypes.add("text/plain")
                    "ps", "ps.gz", "ps.Z" -> mimeTypes.add("application/postscript")
                    "xls", "xlsx" -> mimeTypes.add("application/vnd.ms-excel")
                    "vcf" -> mimeTypes.add("text/x-vCard")
                    "ppt" -> mimeTypes.add("application/vnd.ms-powerpoint")
                    "pptx" -> mimeTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                    "aac" -> mimeTypes.add("audio/aac");
                    "m4a" -> mimeTypes.add("video/mp4");
                    "mp4" -> mimeTypes.add("application/mp4");
                    else -> {}
                }
            }
            return mimeTypes.toTypedArray()
        }

        // The picker opens only when the card lists allowed extensions.
        message.meta?.inputCard?.allowedFileExtensions?.let {
            val intent: Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                putExtra(Intent.EXTRA_MIME_TYPES, buildMimeTypes(it))
                message.meta?.inputCard?.let {
                    // Multiple selection is offered only when the card allows more than one file.
                    if (it.maximumLimit > 1) {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                }
                setType("*/*")
                // Only results that can be opened as a stream are offered.
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            botFileSelectionResultLauncher.launch(intent)
        }
    }

    override fun onCampaignSuggestionSelection(text: String) {
        // When offline, the suggestion is not sent or kept, and only a toast is shown.
        if (DeviceConfig.isConnectedToInternet()) {
            if (isNotNull(chatViewHolder.getMsgEditText())) LiveChatUtil.hideKeyboard(
                chatViewHolder.getMsgEditText()
            )
            sendContextMessage(text, Message.Type.Text)
        } else {
            Toast.makeText(
                context,
                R_2.string.livechat_common_nointernet,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCancelIconClick(chatId: String, messageId: String) {
        chatViewModel.cancelMessageTransfer(chatId, messageId)
    }

    override fun onCarouselBotCardImageClick(message: Message, position: Int) {
        runCatching {
            LiveChatUtil.hideKeyboard(chatViewHolder.getMsgEditText())
            val intent: Intent = Intent(context, ViewBotCardImageActivity::class.java).apply {
                putExtra(
                    "IMAGEDNAME",
                    SmileyParser.getInstance().addSmileySpans(message.displayName).toString()
                )
                putExtra("IMAGETIME", message.serverTime)
                putExtra("IMAGEID", message.id)
                // A position outside the elements list throws here. runCatching logs it, and no
                // activity is started.
                putExtra("IMAGEURI", message.meta?.displayCard?.elements?.get(position)?.image)
                putExtra("position", position)
                putExtra("id", message.meta?.displayCard?.elements?.get(position)?.id)
            }
            startActivity(intent)
        }.onFailure { LiveChatUtil.log(it) }
    }
}
