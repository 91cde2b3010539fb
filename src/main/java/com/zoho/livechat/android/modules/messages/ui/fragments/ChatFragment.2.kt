package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ManifestPermissionUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNull
import java.io.File

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    companion object {

        private fun askGdprConsentPopUpPositive(fragment: ChatFragment, messageContent: String, dialog: DialogInterface, which: Int) {
            fragment.arguments?.remove("is_from_start_chat")
            // The typed text goes back into the input only when no suggestions layout is showing.
            // Otherwise the send button is disabled instead.
            if (fragment.currentSuggestionsLayout == null) {
                val editText = fragment.chatViewHolder.msgEditText
                fragment.setMessageInputFieldText(editText, messageContent)
            } else fragment.setSendInputButtonState(false)
            dialog.dismiss()
        }

        private fun askGdprConsentPopUpDismiss(fragment: ChatFragment, messageContent: String, dialog: DialogInterface) {
            if (fragment.currentSuggestionsLayout == null) {
                val editText = fragment.chatViewHolder.msgEditText
                fragment.setMessageInputFieldText(editText, messageContent)
            }
        }

        //region Bot File Upload

        private fun botFileSelectionResult(chatFragment: ChatFragment, activityResult: ActivityResult) {
            // Runs only for a successful pick while the latest message is a file-upload widget
            // card. Any other result is ignored without feedback.
            chatFragment.apply {
                val message = lastMessage
                if (Activity.RESULT_OK == activityResult.resultCode &&
                    message != null &&
                    message.messageType == Message.Type.WidgetFileUpload
                ) {
                    // Both empty means there is nothing to read, so the user gets a toast and the
                    // method stops before the non-null assertion further down.
                    if (activityResult.data?.clipData == null && activityResult.data?.data == null) {
                        MobilistenUtil.showToast(R.string.mobilisten_file_uri_error, Toast.LENGTH_SHORT)
                        return
                    }

                    var imageUris: List<Uri> = emptyList()

                    activityResult.data.let { intent ->
                        val clipData = intent?.clipData
                        // A multi-select result arrives in clipData and takes precedence.
                        // Otherwise the single data URI is used, which the check above guarantees
                        // is non-null.
                        imageUris = when {
                            intent != null && clipData != null -> {
                                List(clipData.itemCount) { i ->
                                    clipData.getItemAt(i).uri
                                }
                            }

                            else -> {
                                listOf(
                                    activityResult.data?.data!!
                                )
                            }
                        }
                    }

                    // Absent limits become -1. A minimum of -1 never rejects a selection. A
                    // maximum of -1 makes every selection fall through to the limit-exceeded
                    // dialog.
                    val minLimit = (message.meta?.inputCard?.minimumLimit ?: -1)
                    val maxLimit = (message.meta?.inputCard?.maximumLimit ?: -1)
                    val uriCount = imageUris.size
                    if (minLimit > uriCount) {
                        showMinimumFilesLimitDialog(minLimit, DialogInterface.OnClickListener { dialog, which ->
                            onBotFileUploadDialogClick(chatFragment, message, dialog, which)
                        })
                    } else if (minLimit <= uriCount && uriCount <= maxLimit) {
                        var fileMessageCreationSucceeded = true
                        // Each file gets a timestamp one millisecond apart, even if that file
                        // fails. Starting at server time T, three files use T, T+1 and T+2, which
                        // keeps their cache file names and client times distinct.
                        var incrementalTime = LDChatConfig.getServerTime()
                        val messages = arrayListOf<Message>()
                        val filesToBeDeleted = arrayListOf<File>()
                        // A single oversized, unreadable or failing file clears the flag, and then
                        // nothing from this batch is sent.
                        imageUris.forEach { uri ->
                            runCatching {
                                val fileSize = uri.size()
                                // Files larger than 10 MB are rejected
                                if (fileSize <= 1024 * 1024 * 10) {
                                    val path: String? = uri.path
                                    if (path != null) {
                                        val fileStream = getStream(uri)
                                        val fileName = ImageUtils.getFileNameFromUri(uri)
                                        val file = ImageUtils.writeFileToCacheDirectory(fileStream, ImageUtils.getFileName(fileName, incrementalTime))
                                        filesToBeDeleted.add(file!!)
                                        val mimeType = context?.contentResolver?.getType(uri)
                                        val fileMessage = getFileMessage(file, mimeType, fileSize, fileName, incrementalTime)
                                        // A null message is dropped quietly and does not clear the
                                        // success flag.
                                        if (fileMessage != null) {
                                            messages.add(fileMessage)
                                        }
                                    } else {
                                        fileMessageCreationSucceeded = false
                                        MobilistenUtil.showToast(R.string.mobilisten_file_uri_error, Toast.LENGTH_SHORT)
                                    }
                                } else {
                                    fileMessageCreationSucceeded = false
                                    showFileUploadSizeExceededDialog(true, DialogInterface.OnClickListener { dialog, which ->
                                        onBotFileUploadDismissClick(chatFragment, message, dialog, which)
                                    })
                                }
                            }.onFailure {
                                fileMessageCreationSucceeded = false
                                LiveChatUtil.log(it)
                            }
                            incrementalTime += 1L
                        }
                        with(lanlaNixChat) {

                            if (this != null && fileMessageCreationSucceeded) {
                                // Sending needs chid, visitorid and rchatid. If any is missing,
                                // the batch is silently not sent.
                                if (this.chid.isNotNull() && this.visitorid.isNotNull() && this.rchatid.isNotNull()) {
                                    // Every message carries the full list of sibling ids, so the
                                    // batch goes out as one grouped message.
                                    val messageItemId = messages.map { it.id }
                                    chatViewModel.sendAllAsSingleMessage(convID, this.chid, this.visitorid!!, messages.map { item ->
                                        item.copy(extras = item.extras?.copy(messageItems = messageItemId))
                                    })
                                }
                            }
                        }
                    } else {
                        showMaximumFilesLimitExceededDialog(maxLimit, DialogInterface.OnClickListener { dialog, which ->
                            onBotFileUploadRetryClick(chatFragment, message, dialog, which)
                        })
                    }
                }
            }
        }

        private fun onBotFileUploadDialogClick(fragment: ChatFragment, message: Message, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        private fun onBotFileUploadRetryClick(fragment: ChatFragment, message: Message, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        private fun onBotFileUploadDismissClick(fragment: ChatFragment, message: Message, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            fragment.onBotFileUploadCardClick(message)
        }

        //endregion

        //region File Sharing

        private fun cameraPermissionRequest(fragment: ChatFragment, isGranted: Boolean) {
            if (isGranted) {
                fragment.takePicture()
            } else {
                // A rationale is shown after an earlier denial, so a toast is enough. Otherwise
                // the alert from ManifestPermissionUtil is shown.
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    MobilistenUtil.showToast(R.string.mobilisten_permission_camera_denied, Toast.LENGTH_SHORT)
                } else {
                    ManifestPermissionUtil.showAndGetAlertDialog(fragment.activity, 305, fragment.resources.getString(R.string.livechat_permission_camera))
                }
            }
        }

        //endregion
    }

    var lanlaNixChat: SalesIQChat? = null
    private var lastMessage: Message? = null
    lateinit var chatViewModel: ChatViewModel
    lateinit var chatViewHolder: ChatViewHolder
    var currentSuggestionsLayout: View? = null


    /**
     * Offline always disables sending. Text that is blank after trimming disables it too.
     */
    private fun canEnableSendButton(): Boolean {
        var canEnable = DeviceConfig.isConnectedToInternet()
        if (canEnable) {
            with(lanlaNixChat) {
                if (this == null) {
                    // With no chat yet, sending needs a visitor WMS id as well as non-blank text.
                    canEnable = getVisitorWmsId().isNotNull() && chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isNotEmpty()
                } else {
                    canEnable = chatViewHolder.msgEditText.text.toString().trim().isNotEmpty()
                    if (canEnable) {
                        canEnable = !shouldHideInput()
                    }
                    if (canEnable) {
                        // The first list element is treated as the latest message. Sending stays
                        // off while that message is a typing indicator. It also stays off while a
                        // form context is running and the visitor sent the last message, unless a
                        // form message is pending and that message is more than 30,000 ms (30 s)
                        // old.
                        canEnable = chatViewModel.messagesStateFlow.value?.let { messages ->
                            (messages.firstOrNull()?.let { latestMessage ->
                                !((LiveChatUtil.isFormContextStarted() && this.status != 2 && getVisitorWmsId().isNotNull() && getVisitorWmsId().equals(latestMessage.sender, ignoreCase = true)) || latestMessage.isTyping == true) || getVisitorWmsId().isNotNull() && getVisitorWmsId().equals(latestMessage.sender, ignoreCase = true) && chatViewModel.currentFormMessage != null && latestMessage.clientTime + 30000L < LDChatConfig.getServerTime()
                            })
                        } ?: true
                    } else {
                        // This branch is reached when the text is blank or the input is hidden.
                        // For status 1, only a WMS id and non-blank text are required.
                        val status = status
                        if (status == 1) {
                            canEnable = getVisitorWmsId().isNotNull() && chatViewHolder.msgEditText.text.toString().trim { it <= ' ' }.isNotEmpty()
                        }
                    }
                }
            }
            if (canEnable) {
                // While editing, the send button stays off until the text differs from both the
                // content and the comment of the message being edited.
                canEnable = chatViewModel.currentEditMessage.value?.content != chatViewHolder.msgEditText.text.toString() &&
                    chatViewModel.currentEditMessage.value?.comment != chatViewHolder.msgEditText.text.toString()
            }
        }
        return canEnable
    }

    private fun canEnableMic(): Boolean {
        // The mic is also off during an active audio or video call.
        return canEnableActionButton() && !ZSIQAVCallHelper.isCallInProgress()
    }

    private fun canEnableActionButton(): Boolean {
        var canEnable = DeviceConfig.isConnectedToInternet()
        // While a message is being edited, only connectivity decides the result. The checks below
        // are skipped.
        if (canEnable && chatViewModel.currentEditMessage.value == null) {
            canEnable = if (!SalesIQCache.canAllowFileSharingAsFirstMessage()) {
                if (lanlaNixChat.isNotNull()) {
                    when (lanlaNixChat?.status) {
                        // Unless file sharing is allowed as the first message, these statuses
                        // block attachments, and so does having no chat at all.
                        7, 6, 3, 4 -> false
                        else -> true
                    }
                } else {
                    false
                }
            } else {
                true
            }
            if (canEnable) {
                canEnable = !this.shouldHideInput()
            }
            if (canEnable) {
                if (lanlaNixChat?.visitorid.isNull() && LiveChatUtil.isFormContextStarted()) {
                    canEnable = false
                } else {
                    if (lanlaNixChat.isNotNull()) {
                        // A chat still holding the "temp_chid" placeholder id disables
                        // attachments.
                        canEnable = !"temp_chid".equals(lanlaNixChat?.chid, true)
                    }
                }
                if (canEnable && lanlaNixChat.isNotNull()) {
                    // A typing indicator as the latest message disables attachments.
                    val shouldHide = chatViewModel.messagesStateFlow.value?.let { messages ->
                        messages.firstOrNull()?.let { it.isTyping == true } ?: false
                    } ?: false
                    canEnable = !shouldHide
                }
            }
        }
        return canEnable
    }
}
