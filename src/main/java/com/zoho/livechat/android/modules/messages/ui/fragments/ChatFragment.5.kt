package com.zoho.livechat.android.modules.messages.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.CloseChat
import com.zoho.livechat.android.api.MissedVisitor
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.UploadFileType
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet
import com.zoho.livechat.android.modules.messages.ui.helpers.MessageItemTouchHelper
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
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
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,
    EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    private fun endChatConfirmation() {
        val positiveBtnListener = DialogInterface.OnClickListener { di, _ ->
            if (DeviceConfig.isConnectedToInternet()) {
                if (lanlaNixChat.isNotNull()) {
                    if (SystemUtil.istakescreenshot) {
                        LanlaNixApplicationManager.removeAllScreenshotWindows()
                    }
                    // A chat with status 2 is closed; any other status is reported through
                    // MissedVisitor with the visitor id.
                    if (lanlaNixChat?.status == 2) {
                        CloseChat().request(lanlaNixChat?.visitorid)
                    } else {
                        MissedVisitor(lanlaNixChat?.visitorid, false).request()
                    }
                }
                // The menu is refreshed and the dialog dismissed even when no chat exists.
                activity?.invalidateOptionsMenu()
                di.dismiss()
            } else {
                Toast.makeText(LanlaNixApplicationManager.getCurrentActivity(), R.string.livechat_common_nointernet, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        val title: CharSequence? = null
        // The hang-up wording is used only when the call in progress belongs to this chat's
        // visitor id.
        val message = getString(if (ZSIQAVCallHelper.isCallInProgress()) { if (ZSIQAVCallHelper.getCurrentCallConversationId() == lanlaNixChat?.visitorid) R.string.siq_messages_end_chat_confirmation_with_call_hang_up else R.string.livechat_messages_endchat_confirmation } else { R.string.livechat_messages_endchat_confirmation })
        val ssb = SpannableStringBuilder(message)
        // The span covers the whole message so that it is drawn in the theme's primary text color.
        ssb.setSpan(ForegroundColorSpan(ResourceUtil.getColorAttribute(context, android.R.attr.textColorPrimary)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val positiveBtnText = getString(if (ZSIQAVCallHelper.isCallInProgress()) { if (ZSIQAVCallHelper.getCurrentCallConversationId() == (lanlaNixChat?.visitorid ?: null)) R.string.siq_chat_menu_option_end_with_call_hang_up else R.string.mobilisten_chat_menu_option_end } else R.string.mobilisten_chat_menu_option_end)
        val nativeColor = ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red)
        val negativeBtnText = getString(R.string.livechat_requestlog_negative_button)
        displayedAlertDialog = MobilistenAlertDialog.display(context, title, ssb, positiveBtnText, positiveBtnListener, nativeColor, negativeBtnText)
    }

    private val editReplyLayoutHeightPercentage: Float
        get() = (chatViewHolder.editOrReplyLayout.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight

    private fun getFileMessage(file: File, mimetype: String?, size: Long, fileName: String?, messageTime: Long? = null): Message? {
        var time = messageTime
        if (time == null) {
            time = LDChatConfig.getServerTime()
        }
        val dimension: Message.Attachment.Dimension?
        if (size <= 51200000L && mimetype?.startsWith("image") == true) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inInputShareable = false
            options.inPurgeable = true
            options.inPreferredConfig = Bitmap.Config.ALPHA_8
            options.inDither = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            dimension = ImageUtils.getDimensions(options.outWidth, options.outHeight)
        } else {
            dimension = null
        }

        val duration: Long
        val durationText: String?
        var isErrorVideo = false
        // Metadata is read only for video or audio and only while the fragment has a context;
        // otherwise duration is -1 and durationText is null.
        if ((mimetype?.startsWith("video") == true || mimetype?.startsWith("audio") == true) && context.isNotNull()) {
            val af = MediaMetadataRetriever()
            af.runCatching {
                setDataSource(context, Uri.fromFile(file))
            }.exceptionOrNull()?.let {
                LiveChatUtil.log(it)
                isErrorVideo = true
            }
            // The duration becomes -1 when the retriever has no duration key or its value is not a
            // number, and durationText is then left null.
            val videoRuntime = af.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: -1L
            if (videoRuntime != -1L) {
                duration = videoRuntime
                val secs = duration.div(1000)
                val mins = secs.div(60)
                val mm = mins.toString()
                val ss = secs.rem(60).toString()
                // Builds zero-padded "mm:ss" from milliseconds; for example 125000 ms gives 125 s,
                // 2 min and "02:05". Minutes are not wrapped into hours, so 3725000 ms gives
                // "62:05".
                durationText = "${if (mins < 10) "0" else ""}$mm:${if (secs.rem(60) < 10) "0" else ""}$ss"
            } else {
                duration = -1
                durationText = null
            }
        } else {
            duration = -1
            durationText = null
        }
        // Image is checked first. A video whose data source failed to open is sent as a plain
        // File, while audio stays Audio even after the same failure.
        val messageType = if (mimetype?.startsWith("image") == true) Message.Type.Image else if (mimetype?.startsWith("video") == true && !isErrorVideo) Message.Type.Video else if (mimetype?.startsWith("audio") == true) Message.Type.Audio else Message.Type.File
        val newMessage = getNewMessageInstance(lanlaNixChat, null, time, messageType)
        // Returns null when there is no chat, because getNewMessageInstance needs one. The
        // absolute path goes into both the attachment and the extras.
        return newMessage?.copy(
            attachment = Message.Attachment(null, null, null, null, null, null, mimetype, null, size, fileName, file.absolutePath, dimension, extra = mimetype),
            extras = Message.Extras(file.absolutePath, file.name, size, duration, durationText, UploadFileType.Attachment)
        )
    }

    private val gson by lazy { Gson() }
    private val messageActionsBottomSheetView by lazy {
        MessageActionsBottomSheet()
    }

    internal val messageItemTouchHelper by lazy {
        MessageItemTouchHelper(downloadFileLambda = ::downloadFile).apply {
            // When the send button is in record-audio state, it is clicked before the actions
            // sheet expands. The list is not scrolled to the bottom here.
            setSwipeUpListener {
                chatViewHolder.sendButtonImgView.apply {
                    if (tag == MessageInputState.RECORDAUDIO.toString()) {
                        callOnClick()
                    }
                }
                expandMessageActionsBottomSheet(scrollToBottom = false)
            }
            setSwipeUpCancelListener {
                collapseBottomSheets()
            }
            setCancelMessageActionsBottomSheetListener {
                collapseBottomSheets()
            }
        }
    }
    private var recordAudioProgress = 0
    private val messageScrollDataHelper by lazy {
        // The helper receives null when the layout manager is not a LinearLayoutManager.
        MessageScrollDataHelper(chatViewHolder.chatRecyclerView.layoutManager as? LinearLayoutManager)
    }
    internal var lanlaNixChat: SalesIQChat? = null

    /**
     * The same messageTime is used for all three time fields of the new message.
     */
    private fun getNewMessageInstance(chat: SalesIQChat?, message: String?, messageTime: Long = LDChatConfig.getServerTime(), messageType: Message.Type = Message.Type.Text, status: Message.Status = Message.Status.Sending): Message? {
        return chat?.let { Message.newInstance(it.convID, it.visitorid, it.chid, messageType, status, messageTime, "", message, messageTime, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName()) }
    }

    companion object {

        private fun onFilePickerResult(fragment: ChatFragment, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                // Uris are collected off the main thread, and uploads start one by one in
                // selection order.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    val uris: ArrayList<Uri> = ArrayList()
                    // A multi-selection arrives in clipData. The single data uri is also added
                    // when present, so one pick can carry both.
                    if (result.data?.clipData != null) {
                        uris.addAll(
                            (0 until (result.data?.clipData?.itemCount
                                ?: 0)).mapNotNull { result.data?.clipData?.getItemAt(it)?.uri })
                        if (result.data?.data != null) {
                            uris.add(result.data?.data!!)
                        }
                    } else {
                        uris.add(result.data?.data!!)
                    }
                    fragment.chatViewHolder.messageMenuRecyclerView.hide()
                    uris.forEach {
                        fragment.initiateFileUploading(it)
                    }
                }
            }
        }
    }

    /**
     * Integer division: a progress of 35 gives a count of 3.
     */
    private val recordAudioTimerCount
        get() = recordAudioProgress / 10


    private val rootView
        get() = activity?.window?.decorView?.rootView


    internal lateinit var chatViewHolder: ChatViewHolder


    internal var displayedAlertDialog: AlertDialog? = null

    /**
     * Opens an InputStream for the given uri.
     *
     * @param uri The uri of the  input data
     * @return  InputStream instance from the uri passed.
     */
    internal fun getStream(uri: Uri?): InputStream? {
        var `is`: InputStream? = null

        runCatching {
            `is` = if (uri.toString().startsWith("content://")) {
                activity?.contentResolver?.openInputStream(uri!!)
            } else {
                FileInputStream(uri?.path)
            }
        }.exceptionOrNull()?.let {
            LiveChatUtil.log(it)
        }

        return `is`
    }


    /**
     * Loaded on first access with the context current at that time.
     */
    private val slideUpAnimation by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.livechat_attachment_list_slide_up
        )
    }

    private val slideDownAnimation by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.livechat_attachment_list_slide_down
        )
    }


    private val visitorWmsId by lazy {
        ChatUtil.generateVisitorWMSId()
    }


    /**
     * This function is used to handle the advertise badge view.
     *
     */
    private fun handleAdvertiseBadge() {
        // The badge shows when there is no chat, or when the chat status is neither 3 nor 4. Both
        // cases also require canShowAdvertiseBadge.
        if (lanlaNixChat
                ?.takeIf { it.status != 4 && it.status != 3 }
                .isNotNull() && LiveChatUtil.canShowAdvertiseBadge()
        ) {
            chatViewHolder.advertiseBadgeParent.visibility = View.VISIBLE
            chatViewHolder.advertiseBadgeLayout.setOnClickListener {
                LiveChatUtil.openUrl("https://chat-sdk.example/")
            }
            if (chatViewHolder.chatRecyclerView.isNotNull()) {
                scrollToBottom()
            }
        } else if (lanlaNixChat == null && LiveChatUtil.canShowAdvertiseBadge()) {
            chatViewHolder.advertiseBadgeParent.visibility = View.VISIBLE
            chatViewHolder.advertiseBadgeLayout.setOnClickListener {
                LiveChatUtil.openUrl("https://chat-sdk.example/")
            }
            if (chatViewHolder.chatRecyclerView.isNotNull()) {
                scrollToBottom()
            }
        } else {
            chatViewHolder.advertiseBadgeParent.hide()
        }
    }



}
