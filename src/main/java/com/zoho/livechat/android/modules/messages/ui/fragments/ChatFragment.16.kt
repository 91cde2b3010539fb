package com.zoho.livechat.android.modules.messages.ui.fragments

import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesBaseViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ktx.fromJsonSafe
import com.zoho.salesiqembed.ktx.getMarkdowns
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.orFalse
import com.zoho.salesiqembed.ktx.orZero
import com.zoho.salesiqembed.ktx.show
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    // Chat
    var lanlaNixChat: SalesIQChat? = null
    var currentConversationId: String? = null
    private var departmentId: String? = null
    private var isTriggeredChat = false
    private var lastMessage: Message? = null

    lateinit var chatViewModel: ChatViewModel

    // Views
    lateinit var chatViewHolder: ChatViewHolder
    var actionBar: ActionBar? = null
    private var chatLinearLayoutManager: LinearLayoutManager? = null

    // Record audio related vars
    private var recordStarted = false
    private var recordAudioUri: Uri? = null
    private var previousRecordedTime: Long? = null

    // Search related vars
    private var messagePositionToBeReachedByScroll: Int? = null
    private var messageToBeReachedByScroll: Message? = null

    
    // Search related methods
    private fun scrollToMessage(message: Message, fetchFromRemoteIfNotExists: Boolean = true, scrollOverride: Int? = null) {
        val scrollTo: Int
        // With no layout manager both bounds are 0, so only position 0 counts as visible.
        val firstCompletelyVisibleItemPosition = chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition().orZero()
        val lastCompletelyVisibleItemPosition = chatLinearLayoutManager?.findLastCompletelyVisibleItemPosition().orZero()
        if (isNotNullAndEmpty(message.uniqueID)) {
            scrollTo = chatViewModel.getMessagePositionUID(message.uniqueID)
        } else {
            scrollTo = chatViewModel.getMessagePositionById(message.id)
        }
        // -1 means the message is not in the loaded list.
        if (scrollTo != -1) {
            if (messageToBeReachedByScroll?.id == message.id) {
                messageToBeReachedByScroll = null
            }
            // Scroll only when the target is not fully on screen. The highlight runs once the
            // landing scroll ends, because the view holder may not exist before that.
            if (!(firstCompletelyVisibleItemPosition <= scrollTo && scrollTo <= lastCompletelyVisibleItemPosition)) {
                messagePositionToBeReachedByScroll = scrollTo
                chatViewHolder.chatRecyclerView.doSmoothLandingScroll(scrollTo, scrollOverride, scrollOverride == null) {
                    highlightMessage(scrollTo)
                }
                return
            } else
                highlightMessage(scrollTo)
        } else if (fetchFromRemoteIfNotExists) {
            getLoadMessagesDialogView().show()
            val chid = lanlaNixChat?.chid
            if (chid != null) {
                chatViewModel.syncMessagesTranscript(lanlaNixChat?.convID, lanlaNixChat?.visitorid, chid, lanlaNixChat?.rchatid, scrollToMessageUniqueId = message.uniqueID, messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.ScrollToMessage) {
                    if (it) {
                        // Set before the retry so the retry's match on this id clears it again.
                        messageToBeReachedByScroll = message
                        scrollToMessage(message, false)
                    } else {
                        getLoadMessagesDialogView().hide()
                        MobilistenUtil.showToast(R_2.string.mobilisten_general_failure_error, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    private fun highlightMessage(scrollTo: Int) {
        val viewHolder = chatViewHolder.chatRecyclerView.findViewHolderForAdapterPosition(scrollTo)
        if (viewHolder is MessagesBaseViewHolder) {
            viewHolder.highlightBackground(scrollTo)
        }
    }

    // Record audio related methods
    private fun sendAudioRecordingIfValid(): Boolean {
        // Copy the flag before stopRecording() so the send decision reflects whether a recording
        // was running before the stop.
        val shouldSendAudioRecording = recordStarted
        stopRecording()
        // Recordings whose timer count is below 1 are never sent. The timer and view are still
        // reset below.
        if (shouldSendAudioRecording && getRecordAudioTimerCount() >= 1) {
            if (lanlaNixChat.isNotNull()) {
                val chat = lanlaNixChat
                // For a chat with status 4 the recording is dropped. This is the only path that
                // returns true.
                if (chat != null && chat.status == 4) {
                    resetRecordAudioView()
                    resetRecordAudioTimer()
                    return true
                }
            }

            val file = if (recordAudioUri?.path.isNotNull()) {
                val recordedFile = recordAudioUri?.path?.let { File(it) }
                MediaScannerConnection.scanFile(activity, arrayOf(recordedFile?.absolutePath), null) { _, _ -> }
                recordedFile
            } else null
            val mimeType = MobilistenUtil.File.getMimeType(recordAudioUri)
            val normalizedFileName = ImageUtils.getFileNameFromUri(recordAudioUri)
            // The file name is cut at its first underscore to build the display name. For example,
            // "rec_123.m4a" gives endIndex 3 and prefix "rec.mp3". A name with no underscore is
            // kept whole, so "voice.m4a" becomes "voice.m4a.mp3".
            val endIndex = normalizedFileName.indexOf("_", 0).let {
                if (it < 0) normalizedFileName.length else it
            }
            val fileNamePrefix = normalizedFileName.substring(0, endIndex).plus(".mp3")
            try {
                // The recorded file is renamed to normalizedFileName in its own folder. When there
                // is no file, finalFile is null and the size sent is 0.
                val finalFile = file?.run {
                    File("${parentFile?.absolutePath}/$normalizedFileName").apply {
                        createNewFile()
                        if (this@run.exists()) {
                            this@run.renameTo(this)
                        }
                    }
                }
                shareFile(null, finalFile, mimeType, finalFile?.length() ?: 0L, fileNamePrefix, previousRecordedTime, true)
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
        resetRecordAudioTimer()
        resetRecordAudioView()
        return false
    }

    // Pre chat form related methods
    private fun sendContextMessage(title: String?, type: Message.Type) {
        val chid = lanlaNixChat?.chid
        if (chid != null && title != null) {
            chatViewModel.sendContextMessage(lanlaNixChat?.chid!!, title, type, { onFormComplete() }) { handleAppStatus() }
        } else {
            LiveChatUtil.log("Chat ID is null")
        }
    }

    fun sendFormMessage(title: String?) {
        // The input card type of the last message decides which visitor detail the answer is
        // stored as, before it is sent.
        when (lastMessage?.meta?.inputCard?.type) {
            Message.Type.VisitorName -> {
                SalesIQPreferences.putString(PreferenceKey.VisitorName, title).apply()
            }
            Message.Type.VisitorEmail -> {
                ZohoLiveChat.Visitor.setEmail(title)
            }
            Message.Type.VisitorPhone -> {
                ZohoLiveChat.Visitor.setContactNumber(title)
            }
            else -> {}
        }
        refreshChatList()
        sendContextMessage(title, Message.Type.Text)
    }

    private fun sendMessage(messageContent: String?, repliedMessage: Message.RespondedMessage? = null) {
        if (messageContent.isNotNull()) {
            // Jump to the bottom only for a new message. While a message is being edited, the
            // scroll position stays as it is.
            if (chatViewModel.currentEditMessage.value == null) {
                scrollToBottom()
            }
            val messageTime = LDChatConfig.getServerTime()
            var meta: Message.Meta? = null
            if (repliedMessage != null) {
                val metaJsonObject = JsonObject()
                metaJsonObject.add("card_data", getGson().toJsonTree(repliedMessage))
                // If the replied-message data cannot be parsed, meta stays null and the message
                // goes out without card data.
                getGson().fromJsonSafe(metaJsonObject, Message.Meta::class.java)?.run { meta = this }
            }
            val message = MessagesUtil.getNewMessageInstance(lanlaNixChat, messageContent, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName())?.copy(meta = meta, repliedMessage = repliedMessage, markdowns = messageContent?.getMarkdowns())
            if (message != null) {
                chatViewModel.addMessageAsync(message, getFirstCompletelyVisibleItemPosition() == 0)
            }
            // lastmsgtime is updated even when no message instance could be built.
            lanlaNixChat?.apply { lastmsgtime = messageTime }
            if (message != null) {
                sendMessage(lanlaNixChat, message)
            }
        }
    }

    fun sendPreChatFormQuestion(inputMessage: Message?) {
        if (inputMessage == null || inputMessage.content == null) {
            LiveChatUtil.log("Form message or question content is null")
            return
        }

        // A copy marked Sending is passed on, so the caller's message keeps its own status.
        val messageToSend = inputMessage.copy(status = Message.Status.Sending)

        chatViewModel.sendPreChatFormQuestionAsync(lanlaNixChat, messageToSend) { success ->
            if (success) {
                handlePreChatForm(lanlaNixChat?.isTriggeredChat == true)
                setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.draft)
            } else {
                LiveChatUtil.log("Form message sending failed")
            }
        }
    }

    // GDPR
    fun setChatConsentAcceptedAndSyncConversation() {
        // Consent is stored before the conversation sync runs.
        DeviceConfig.getPreferences()?.edit()?.apply {
            this?.putBoolean("chat_gdpr_consent", true)
            this?.apply()
        }
        lanlaNixChat?.apply { CursorUtility.syncConversation(this) }
    }

    private fun setDefaultTitle() {
        // Falls back to the fragment's own conversation and department ids when no chat is set
        // yet.
        val status = BrandHelper.getChatAppStatus(lanlaNixChat?.convID ?: currentConversationId, lanlaNixChat?.deptid ?: departmentId, lanlaNixChat?.isTriggeredChat.orFalse())
        // A chat with status 2 shows the online title whatever the app status is. A configured
        // title wins over the default string.
        if (status == AppStatus.Online || lanlaNixChat?.status == 2) {
            if (ConversationsHelper.getOnlineTitle().isNullOrEmpty()) {
                actionBar?.setTitle(R_2.string.siq_chat_us_now_status_online)
            } else {
                actionBar?.setTitle(ConversationsHelper.getOnlineTitle())
            }
        } else {
            if (ConversationsHelper.getOfflineTitle().isNullOrEmpty()) {
                actionBar?.setTitle(R_2.string.siq_chat_us_now_status_offline)
            } else {
                actionBar?.setTitle(ConversationsHelper.getOfflineTitle())
            }
        }
    }

    fun setMessageInputFieldText(messageInputField: EditText, messageText: String?) {
        messageInputField.setText(messageText)
        // Places the cursor after the inserted draft text.
        messageInputField.setSelection(messageInputField.length())
        setSendInputButtonState(false)
    }

    fun shareConfirmation(fileName: String?, mimetype: String?, stream: InputStream?, size: Long) {
        // Runs in the fragment's lifecycleScope, so the task is cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            shareConfirmationTask(this@ChatFragment , mimetype, stream, fileName, size)
        }
    }
}
