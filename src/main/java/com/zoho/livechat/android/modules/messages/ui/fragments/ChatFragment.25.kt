package com.zoho.livechat.android.modules.messages.ui.fragments

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.text.TextWatcher
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.ChatWaitingTimer
import com.zoho.livechat.android.ui.EndChatTimer
import com.zoho.livechat.android.ui.QueueTimer
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.AudioPlayer
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.toIntOrZero
import java.io.File
import java.util.Timer
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    private lateinit var chatViewHolder: ChatViewHolder
    private var displayedAlertDialog: AlertDialog? = null
    private var lanlaNixChat: SalesIQChat? = null
    private var waitingTimer: ChatWaitingTimer? = null
    private var endChatTimer: EndChatTimer? = null
    private var queueTimer: QueueTimer? = null

    lateinit var chatViewModel: ChatViewModel

    /** Set to the ImageView that is being clipped for the shared-element transition. */
    private var clippedView: ImageView? = null
    private var ignoreAudioPausing: Boolean = false

    override fun onFileClick(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri? = if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (activity != null) {
                FileProvider.getUriForFile(
                    activity as Context,
                    MobilistenUtil.getAppPackageName() + ".siqfileprovider",
                    file
                )
            } else {
                // Without an activity the URI stays null. The launch below is then skipped anyway.
                null
            }
        } else {
            Uri.fromFile(file)
        }

        var mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(file.name)
        )
        if (mimetype == null) {
            mimetype = "*/*"
        } else if (mimetype.startsWith("text/")) {
            mimetype = "text/*"
        }
        intent.setDataAndType(uri, mimetype)
        try {
            if (activity != null)
                (activity as Context).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this URI and type.
            Toast.makeText(
                activity,
                R.string.livechat_messages_attachment_notopen,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onFileNotFound(message: Message) {
        //Reset localFileSize to 0, because file is not found.
        if (message.extras?.localFileSize.toIntOrZero() > 0) {
            chatViewModel.updateMessageExtras(
                message.id,
                message.extras?.copy(localFileSize = 0L)
            )
        }
    }

    override fun onFinish() {
        chatViewHolder.timerLayout.visibility = View.GONE
    }

    override fun onFormMessageSkip() {
        // When offline, nothing is changed and no skip message is sent.
        if (DeviceConfig.isConnectedToInternet()) {
            if (isNotNull(chatViewHolder.msgEditText)) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            // The draft and last message time are persisted before the skip message ("-") is sent.
            lanlaNixChat?.draft = ""
            lanlaNixChat?.lastmsgtime = LDChatConfig.getServerTime()
            CursorUtility.syncConversation(lanlaNixChat)
            chatViewHolder.msgEditText.setText("")
            sendContextMessage("-", Message.Type.Skip)
        } else {
            Toast.makeText(context, R.string.livechat_common_nointernet, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onImageClick(imageView: ImageView, message: Message) {
        try {
            LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            val intent = Bundle().apply {
                putString("chat_id", lanlaNixChat?.chid)
                putString("message_id", message.id)
                putString("file_path", message.extras?.localFilePath)
                // Server time is used once it is positive, otherwise client time.
                putLong("time", if (message.serverTime > 0) message.serverTime else message.clientTime)
                // Senders starting with "$" are labelled with the localized "you" string instead
                // of their display name.
                if (message.sender?.startsWith("$") == true && isNotNull(context)) {
                    context?.resources?.getString(R.string.livechat_messages_you)?.let {
                        putString("display_name", it)
                    }
                } else {
                    // toString drops the smiley spans, so only plain text reaches the viewer.
                    putString("display_name", SmileyParser.getInstance().addSmileySpans(message.displayName).toString())
                }
                message.attachment?.fileName?.let { putString("file_name", it) }
            }
            // Keeps onPause, which fires as the viewer opens on top, from pausing audio playback.
            ignoreAudioPausing = true

            // The image is clipped to its on-screen part so the transition starts from what is
            // visible. The same rect is passed to the viewer as "clip_rect".
            val rect = Rect()
            imageView.getLocalVisibleRect(rect)
            imageView.clipBounds = rect
            clippedView = imageView

            activity?.let { act ->
                act.startActivity(
                    Intent(act, MobilistenImageViewerActivity::class.java).apply {
                        putExtras(intent)
                        putExtra("clip_rect", rect)
                    },
                    ActivityOptions.makeSceneTransitionAnimation(
                        act,
                        imageView,
                        "chatImageTransition"
                    ).toBundle()
                )
            }
        } catch (ex: Exception) {
            LiveChatUtil.log(ex)
        }
    }

    override fun onInlineForm() {
        val fragment: Fragment = PrechatFormFragment()
        // The listener is registered before the form is added, so its result reaches this
        // fragment. It is bound to this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener("chat_fragment_result_listener", this, ChatInsetsAndResultListener(this))
        val bundleObj = Bundle().apply {
            putString("chid", lanlaNixChat?.chid)
            putString("acknowledgement_key", lanlaNixChat?.convID)
            putBoolean("is_inline_form", true)
        }
        fragment.arguments = bundleObj
        if (activity != null)
            // Allowing state loss avoids an exception after state is saved. The added form may
            // then not survive a restore.
            parentFragmentManager.beginTransaction()
                .add(R.id.siq_articles_framelayout, fragment, PrechatFormFragment::class.java.name)
                .addToBackStack(PrechatFormFragment::class.java.name)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss()
    }

    override fun onLoadMoreClick(message: Message) {
        // The load-more request fetches messages older than the clicked message's server time. For
        // status 7 it also updates the chat's last message time.
        if (isNotNull(lanlaNixChat?.visitorid) || lanlaNixChat?.status == 7) {
            chatViewModel.syncMessagesTranscript(
                convId = lanlaNixChat?.convID,
                visitorId = lanlaNixChat?.visitorid,
                chid = lanlaNixChat!!.chid,
                rChatId = lanlaNixChat?.rchatid,
                before = message.serverTime,
                shouldUpdateLastMsgTime = lanlaNixChat?.status == 7,
                messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.LoadMore
            )
        }
    }

    override fun onMessageFailedIconClick(message: Message, position: Int) {
        showMessageActionsBottomSheet(message)
    }

    override fun onMessageInputCardFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    override fun onMessageLongClick(message: Message) {
        showMessageActionsBottomSheet(message)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isNotNull(activity)) {
                activity?.onBackPressed()
            }
            return true
        } else if (item.itemId == R.id.share_image) {
            // Consumed here without any action.
            return true
        } else if (item.itemId == 2) {
            if (lanlaNixChat == null) {
                // The chat is resolved lazily from arguments. A conversation id takes precedence
                // over the chat id.
                val chatId = if (isNotNull(arguments)) requireArguments().getString("chid", null) else null
                val conversationId = if (isNotNull(arguments)) requireArguments().getString("convID", null) else null
                lanlaNixChat = if (isNotNull(conversationId))
                    LiveChatUtil.getChatFromConvID(conversationId)
                else
                    LiveChatUtil.getChat(chatId)
            }
            if (isNotNull(lanlaNixChat))
                endChatConfirmation()
            return true
        } else if (item.itemId == 1) {
            onEmailTranscriptClick()
            return true
        } else if (item.itemId == 3) {
            if (lanlaNixChat?.visitorid != null) {
                if (activity != null) {
                    displayedAlertDialog = ZSIQAVCallHelper.showCallRecordingConsentIfNeeded(requireActivity()) { consenGiven ->
                        if (consenGiven) {
                            // The call starts only for status 2. The chat is captured so the
                            // coroutine works on the same instance.
                            if (lanlaNixChat?.status == 2) {
                                val chat = lanlaNixChat
                                lifecycleScope.launch {
                                    handleCallOptionSelected(this@ChatFragment, chat)
                                }
                                chatViewModel.startCall(
                                    requireActivity(),
                                    lanlaNixChat!!
                                )
                            } else {
                                LiveChatUtil.log("SalesIQChat is null")
                            }
                        } else {
                            LiveChatUtil.log("Call recording consent not accepted")
                        }
                    }
                } else {
                    LiveChatUtil.log("Activity is null for consent check")
                }
            }
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
        chatViewHolder.msgEditText.clearFocus()
        DeviceConfig.setChatUILive(false, "temp_chid")
        if (lanlaNixChat?.status == 2) {
            // A status 2 chat is recorded as connected while its window is in the background.
            DeviceConfig.setConnectedChatIdIfChatWindowInBackground(lanlaNixChat?.chid)
        }
        waitingTimer?.cancel()
        endChatTimer?.cancel()
        queueTimer?.cancel()

        saveMessageDraft()
        // When the fragment or activity is going away, the player is closed. Otherwise it is only
        // paused unless the image viewer is being opened.
        if (isRemoving || !isAdded || (activity != null && requireActivity().isFinishing)) {
            AudioPlayer.closeMediaPlayer()
        } else if (!ignoreAudioPausing) {
            AudioPlayer.pause()
            ignoreAudioPausing = false
        }
    }

    override fun onQueueFinish() {
        // The banner shows "calculating" while the queue start is reset to server time and
        // persisted. QueueFinishTask then runs after 2000 ms on a new Timer thread.
        chatViewHolder.queueTimerTextView.text = resources.getString(R.string.livechat_chat_queue_banner_calculating)
        lanlaNixChat?.queueStartTime = LDChatConfig.getServerTime()
        CursorUtility.syncConversation(lanlaNixChat)
        Timer().schedule(QueueFinishTask(this@ChatFragment), 2000)
    }

}
