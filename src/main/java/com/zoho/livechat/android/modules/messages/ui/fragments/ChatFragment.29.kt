package com.zoho.livechat.android.modules.messages.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.domain.usecases.GetFlowMessageUseCase
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.unEscapeHtml
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Members used here but declared elsewhere in the class:
//   private fun canEnableMic(): Boolean
//   private fun canEnableSendButton(): Boolean
//   private fun canShowMic(): Boolean
//   private fun isFromStartChatAPI(): Boolean
//   private fun sendAudioRecordingIfValid(): Boolean
//   private fun setDefaultTitle()
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,
    EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    lateinit var chatViewModel: ChatViewModel

    lateinit var chatViewHolder: ChatViewHolder
    var lanlaNixChat: SalesIQChat? = null
    private var actionBar: ActionBar? = null
    private var recordStarted = false
    private var isSendButtonEnabled: Boolean? = null
    private var isMicButtonEnabled: Boolean? = null

    internal fun setSendInputButtonState(forceDisable: Boolean) {
        // Leave the state untouched while the chat is being opened, unless the first message is a form message
        if (isFromStartChatAPI() && chatViewModel.isChatOpeningApiInProgress() != false && lanlaNixChat != null) {
            val isMessageEmpty = (chatViewModel.messagesStateFlow.value as? List<Message?>).isNullOrEmpty()
            if (isMessageEmpty) {
                val isFirstMessage =
                    (chatViewModel.messagesStateFlow.value as? List<Message?>)?.firstOrNull() ?: return
                val isTabSelected = isFirstMessage.meta?.isFormMessage == true
                if (!isTabSelected) {
                    return
                }
            }
        }

        // On the first call the listeners are applied regardless of their current state
        var isFirst = false
        // A null isSendButtonEnabled means this has never run. isFirst then forces the listener
        // attach or detach below, even when hasOnClickListeners already matches the wanted state.
        if (isSendButtonEnabled == null) {
            isFirst = true
        }

        val attGreaterThanZeroAndVoiceNoteEnabled = canEnableSendButton()
        val enableMic = canEnableMic()
        val showMic = canShowMic()

        if (showMic) {
            isSendButtonEnabled = false
            // The mic image is set only on a switch from another state. The colour filter below is
            // reapplied on every call because enableMic can change while the icon stays the same.
            if (isMicButtonEnabled != true) {
                chatViewHolder.sendButton.setImageResource(R_2.drawable.ic_microphone)
                isMicButtonEnabled = true
            }
            if (isNotNull(context)) {
                val attributeId = if (enableMic) {
                    R_2.attr.siq_chat_input_recordiconcolor
                } else {
                    R_2.attr.siq_chat_input_record_disabled_icon_color
                }
                chatViewHolder.sendButton.drawable.colorFilter = PorterDuffColorFilter(ResourceUtil.getColorAttribute(context, attributeId), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            isMicButtonEnabled = false
            // The send drawable is rebuilt only when the button was not already in send mode.
            if (isSendButtonEnabled != true && context != null) {
                chatViewHolder.sendButton.setImageDrawable(LiveChatUtil.changeDrawableColor(context, R_2.drawable.lanlanix_vector_send, ResourceUtil.getColorAttribute(context, R_2.attr.siq_message_send_button_icon_color)))
            }
            isSendButtonEnabled = true
        }

        // && binds tighter than ||, so this reads (showMic && enableMic && !forceDisable) ||
        // (attGreaterThanZeroAndVoiceNoteEnabled && !forceDisable). A true forceDisable always
        // takes the disabling branch.
        if (showMic && enableMic && !forceDisable || attGreaterThanZeroAndVoiceNoteEnabled && !forceDisable) {
            // Attach the listeners if they are missing or on the first call
            if (!(chatViewHolder.sendLayout.hasOnClickListeners()) || isFirst) {
                chatViewHolder.sendLayout.setOnClickListener(this)
                chatViewHolder.sendLayout.setOnTouchListener(this)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.sendLayout)
                chatViewHolder.sendButton.alpha = 1f
            }
        } else {
            // Detach the listeners if they are attached or on the first call
            if (chatViewHolder.sendLayout.hasOnClickListeners() || isFirst) {
                // A recording still in progress goes through sendAudioRecordingIfValid before the
                // touch listener that drives it is removed.
                if (recordStarted) {
                    sendAudioRecordingIfValid()
                }
                chatViewHolder.sendLayout.setOnClickListener(null)
                chatViewHolder.sendLayout.setOnTouchListener(null)
                // Resource 0 clears the background that applySelectableItemBackground set when the
                // listeners were attached.
                chatViewHolder.sendLayout.setBackgroundResource(0)
                chatViewHolder.sendButton.alpha = 0.52f
            }
        }
    }

    fun setTitle() {
        if (chatViewHolder.reopenGroup.visibility == View.VISIBLE || !LiveChatUtil.isChatEnabled() || !LiveChatUtil.isReopenEnabled()) {
            // For status 3 or 4 the title is the chat question. It is prefixed with "#visitid | "
            // when visitid is non-empty, so visitid "12" and question "Hi" give "#12 | Hi".
            if (lanlaNixChat?.status == 3 || lanlaNixChat?.status == 4) {
                val spannable = SmileyParser.getInstance().addSmileySpans(LiveChatUtil.unescapeHtml(lanlaNixChat?.question))
                val titleWithChID = if (isNotNull(lanlaNixChat?.visitid) && !lanlaNixChat?.visitid.isNullOrEmpty()) "#${lanlaNixChat?.visitid} | $spannable" else "$spannable"
                actionBar?.setTitle(titleWithChID)
                return
            }
        }
        if (LiveChatUtil.isFormContextStarted() && isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 5 || lanlaNixChat?.status == 1)) {
            // The stored "proactive_chid" is compared ignoring case. A match counts only while the
            // proactive form context is started.
            if (lanlaNixChat?.visitorid == null || lanlaNixChat?.isTriggeredChat == true || (lanlaNixChat?.chid.equals(DeviceConfig.getPreferences()?.getString("proactive_chid", ""), true) && LiveChatUtil.isProActiveFormContextStarted())) {
                actionBar?.setTitle(R_2.string.livechat_conversation_subtitle_waiting_details)
                return
            }
        }
        if (isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5)) {
            if (lanlaNixChat?.attenderEmail == null || (isNotNull(lanlaNixChat?.attenderEmail) && lanlaNixChat?.attenderEmail?.isEmpty() == true)) {
                // A chat still on "temp_chid", or a triggered chat, never gets the waiting status
                // message and falls through to the titles below.
                if (!(lanlaNixChat?.chid == "temp_chid" || lanlaNixChat?.isTriggeredChat == true)) {
                    actionBar?.setTitle(chatViewModel.getStatusMessage(lanlaNixChat?.chid, GetFlowMessageUseCase.Type.WaitingMessage))
                    return
                }
            }
        }
        val onlineTitle = ConversationsHelper.getOnlineTitle()
        // The attender name is used only when no online title is set. Otherwise the default title
        // applies.
        if (onlineTitle == null || onlineTitle.isEmpty()) {
            if (lanlaNixChat != null && !lanlaNixChat?.attenderName.isNullOrEmpty()) {
                val spannable =
                    SmileyParser.getInstance().addSmileySpans(lanlaNixChat?.attenderName?.let { unEscapeHtml(it) })
                actionBar?.setTitle(spannable)
            } else {
                setDefaultTitle()
            }
        } else {
            setDefaultTitle()
        }
    }

    fun shareFile(stream: InputStream?, file: File?, mimetype: String?, size: Long, fileName: String?, messageTime: Long? = null, isVoiceNote: Boolean = false) {
        // The share runs on the IO dispatcher inside lifecycleScope, so it is cancelled along with
        // the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            shareFileInBackground(file, messageTime, stream, fileName, size, mimetype, this@ChatFragment, isVoiceNote)
        }
    }

    fun shareScreenshot() {
        try {
            if (SystemUtil.istakescreenshot && isNotNull(SystemUtil.screenurl)) {
                // The flag is cleared before the file is written, so an exception further down
                // still stops this screenshot from being shared again.
                SystemUtil.istakescreenshot = false
                val fileName = SystemUtil.screenurl!!.name
                val file = ImageUtils.putImageInSdcard(SystemUtil.screenurl, fileName)
                // The size comes from the file just written, not from the source screenshot.
                shareFile(null, file, "image/jpg", file.length(), fileName)
                SystemUtil.screenurl = null
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
