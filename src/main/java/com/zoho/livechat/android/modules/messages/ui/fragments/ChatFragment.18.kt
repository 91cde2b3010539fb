package com.zoho.livechat.android.modules.messages.ui.fragments

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.animation.doOnEnd

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.domain.entities.getTextForEditRepliedMessageView
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet
import com.zoho.livechat.android.parser.SmileyParser
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.show
import com.zoho.salesiqembed.ktx.toFormattedFileSize

import java.io.File
import java.lang.ref.WeakReference

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,
    EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    private lateinit var chatViewHolder: ChatViewHolder
    private var lanlaNixChat: SalesIQChat? = null
    private var isEditOrReplyLayoutInitialised = false
    private var displayedAlertDialog: AlertDialog? = null

    /**
     * Displays the edit and reply layouts.
     */
    private fun showEditReplyLayout(messageOperationData: MessageActionsBottomSheet.MessageOperationData) = with(chatViewHolder) {
        // The draft is saved only when no edit is already in progress. Switching from one edited
        // message to another keeps the text typed before the first edit, which is what closing the
        // layout restores.
        if (chatViewModel.currentEditMessage.value == null) {
            chatViewModel.originalMessageContent.value = msgEditText.text.toString()
        }
        val message = messageOperationData.message
        // The close listener is attached once per fragment instance, so repeated edit or reply
        // actions do not stack listeners.
        if (!isEditOrReplyLayoutInitialised) {
            editOrReplyCloseIcon.setOnClickListener { onEditReplyCloseClicked(this, this@ChatFragment, it) }
            isEditOrReplyLayoutInitialised = true
        }
        val editOrReplyLayout = editOrReplyLayout

        // Set the content of the edit or reply layout.
        if (message != null) {
            if (activity != null) {

                // Set the action (Edit or Reply) name used to edit or reply to a message in edit text layout from bottom sheet.
                if (messageOperationData.messageAction == MessageAction.Edit) {
                    editOrReplyAttachmentTypeImageView.hide()
                    editOrReplyAttachmentPreviewImageView.hide()
                    chatViewModel.replyMessageUId.value = null
                    chatViewModel.currentEditMessage.value = message

                    textEditOrReplyTitle.text = getString(R.string.mobilisten_message_status_edit)
                    textEditOrReplySubText.text = message.getTextForEditRepliedMessageView(
                        textEditOrReplySubText.textSize
                    )
                    with(msgEditText) {
                        setText(message.content)
                        setSelection(length())
                    }
                } else if (messageOperationData.messageAction == MessageAction.Reply) {
                    chatViewModel.currentEditMessage.value = null
                    chatViewModel.replyMessageUId.value = message.uniqueID
                    textEditOrReplyTitle.text = if (!LiveChatUtil.showVisitorName()) {
                        val sender = message.sender
                        // A null sender, or one containing "$", is labelled with the "you" string
                        // instead of the display name.
                        if (sender == null || sender.contains("$")) {
                            requireActivity().getString(R.string.livechat_messages_you)
                        } else {
                            // Smileys are sized 4dp smaller than the title text.
                            SmileyParser.getInstance().addSmileySpans(
                                message.displayName, chatViewHolder.textEditOrReplyTitle.textSize - DeviceConfig.dpToPx(
                                    4f
                                )
                            )
                        }
                    } else {
                        SmileyParser.getInstance().addSmileySpans(
                            message.displayName, chatViewHolder.textEditOrReplyTitle.textSize - DeviceConfig.dpToPx(
                                4f
                            )
                        )
                    }
                    textEditOrReplySubText.text = message.getTextForEditRepliedMessageView(
                        chatViewHolder.textEditOrReplySubText.textSize
                    )
                    // Only media, article and file messages get a type icon. Other types map to
                    // null, which hides the icon. Audio uses the microphone icon only for voice
                    // notes.
                    val resId: Int? = when (message.messageType) {
                        Message.Type.Image -> R.drawable.lanlanix_vector_image
                        Message.Type.Video -> R.drawable.lanlanix_ic_video
                        Message.Type.Article -> R.drawable.ic_lanlanix_article_filled
                        Message.Type.File -> R.drawable.ic_lanlanix_file_filled
                        Message.Type.Audio -> {
                            if (message.attachment?.attachmentType == Message.Attachment.AttachmentType.VoiceNote) {
                                R.drawable.ic_microphone
                            } else {
                                R.drawable.lanlanix_ic_audio
                            }
                        }

                        else -> null
                    }
                    if (resId != null) {
                        editOrReplyAttachmentTypeImageView.setImageDrawable(
                            context?.let {
                                LiveChatUtil.changeDrawableColor(
                                    it,
                                    resId,
                                    ResourceUtil.getColorAttribute(
                                        context,
                                        R.attr.siq_text_tertiary_color
                                    )
                                )
                            }
                        )
                        editOrReplyAttachmentTypeImageView.show()
                    } else {
                        editOrReplyAttachmentTypeImageView.hide()
                    }
                }
            }
        } else {
            // With no message there is nothing to preview, so the separator stays visible.
            chatViewHolder.separatorView.visibility = View.VISIBLE
        }
        chatViewHolder.editOrReplyLayout.elevation = DeviceConfig.dpToPx(1.0f).toFloat()

        // Check if the current edit reply layout height percentage is 0.
        if (getEditReplyLayoutHeightPercentage() == 0.0f) {
            advertiseBadgeParent.hide()

            // Measure the edit reply layout with an unspecified height to get its full height.
            editOrReplyLayout.measure(
                View.MeasureSpec.makeMeasureSpec((editOrReplyLayout.parent as ViewGroup).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = 0 }
            val heightBefore = editOrReplyLayout.measuredHeight

            // Measure the edit reply layout again with an exact zero height.
            editOrReplyLayout.measure(
                View.MeasureSpec.makeMeasureSpec((editOrReplyLayout.parent as ViewGroup).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            )
            editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = 0 }

            // Show the keyboard if the message action is Reply (or) Edit.
            if (messageOperationData.messageAction == MessageAction.Reply || messageOperationData.messageAction == MessageAction.Edit) {
                showKeyboard()
            }

            // Get the first completely visible item position before animating the height change.
            val firstCompletelyVisibleItemPosition = getFirstCompletelyVisibleItemPosition()
            scrollToBottomIfLastMessageIsCompletelyVisible()

            // Animate the height change of the edit reply layout.
            val ofInt = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("height", DeviceConfig.dpToPx(1f), heightBefore))
            ofInt.duration = 120
            ofInt.addUpdateListener {
                val value = it.animatedValue as Int
                editOrReplyLayout.layoutParams = editOrReplyLayout.layoutParams.apply { height = value }
                if (firstCompletelyVisibleItemPosition == 0) {
                    this@ChatFragment.scrollToBottom()
                }
                // This runs on frames where the height percentage still reads zero and the
                // measured height differs from the target. It sets the percentage to 0.1 and hides
                // the separator.
                if (getEditReplyLayoutHeightPercentage() == 0.0f && heightBefore != editOrReplyLayout.measuredHeight) {
                    chaneEditReplyLayoutHeight(0.1f)
                    separatorView.hide()
                }
            }

            // Handle the animation on completion of the height change.
            ofInt.doOnEnd {
                // A null parent means the layout was detached before the animation ended, so no
                // image is loaded into it.
                if (editOrReplyLayout.parent != null) {
                    // Load the edit or reply preview image for the current message.
                    loadEditOrReplyPreviewImage(message, chatViewHolder)
                }
            }

            // Start the height change animation.
            ofInt.start()
        } else {
            // Load the edit or reply preview image for the current message without animating the height change.
            loadEditOrReplyPreviewImage(message, chatViewHolder)
        }
    }

    /**
     * Callback invoked when the Close button in the Edit/Reply text layout is clicked.
     * Restores the original message content when a message was being edited and resets
     * the state related to the current Edit/Reply action.
     */
    private fun onEditReplyCloseClicked(chatViewHolder: ChatViewHolder, fragment: ChatFragment, view: View) {
        with(chatViewHolder) {
            editOrReplyLayout.elevation = 0.0f
            fragment.handleAdvertiseBadge()
            fragment.chaneEditReplyLayoutHeight(0.0f)
            separatorView.visibility = View.VISIBLE
            // The original draft is put back only after an edit. After a reply, the text typed in
            // the box is kept.
            if (chatViewModel.currentEditMessage.value != null) {
                with(msgEditText) {
                    setText(chatViewModel.originalMessageContent.value.toString())
                    setSelection(length())
                }
            }
            // This clears the edit and reply state, so the next action starts from scratch.
            chatViewModel.resetMessageActionState()
        }
    }

    /**
     * Loads and displays an edit/reply preview image for the given [message].
     *
     * The image source is chosen in the following priority order:
     * 1. Non-empty local file from [Message.Extras.localFilePath].
     * 2. Image from [Message.Meta.DisplayCard.image].
     * 3. Image from [Message.Meta.CardData.value.image].
     *
     * If none of these sources contain an image, the method falls back to displaying the
     * base64-encoded blur image from [Message.Attachment.blurImage]. If that is unavailable, the
     * preview image is hidden.
     *
     * The chosen image is loaded using [com.zoho.livechat.android.image.MobilistenImageUtil.loadImage].
     *
     * @param message The [Message] object containing image data or attachment details.
     * @param chatViewHolder The [ChatViewHolder] holding the target [ImageView] for the preview.
     */
    private fun loadEditOrReplyPreviewImage(message: Message?, chatViewHolder: ChatViewHolder) = with(chatViewHolder) {
        // File.length() returns 0 for a missing or empty file. Such paths fall through to the card
        // image sources.
        val imageUrl = message?.extras?.localFilePath?.let { File(it).takeIf { file -> file.length() > 0 } }
            ?: message?.meta?.displayCard?.image
            ?: message?.meta?.cardData?.value?.image
        if (imageUrl != null) {
            MobilistenImageUtil.loadImage(
                editOrReplyAttachmentPreviewImageView,
                imageUrl,
                requestListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the failure is handled, so no error drawable
                        // is set on the view. The view is simply hidden.
                        editOrReplyAttachmentPreviewImageView.hide()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        editOrReplyAttachmentPreviewImageView.show()
                        // Returning false lets Glide set the drawable on the view itself.
                        return false
                    }
                }
            )
        } else {
            if (message?.attachment?.blurImage.isNotNullAndEmpty()) {
                // The blur image is Base64 text. If the bytes cannot be decoded as an image,
                // decodeByteArray returns null and the view is given no bitmap.
                val decodedBytes = Base64.decode(message?.attachment?.blurImage, Base64.DEFAULT)
                val bitmap = WeakReference(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size))
                editOrReplyAttachmentPreviewImageView.setImageBitmap(bitmap.get())
                editOrReplyAttachmentPreviewImageView.show()
            } else {
                editOrReplyAttachmentPreviewImageView.hide()
            }
        }
    }

    /**
     * Shows the error dialog for a particular chat and error code.
     * @param chatId This value contains the chatId of the chat for which the error dialog is being shown.
     * @param errorCode This value contains the error code of the error to be shown in the dialog.
     */
    fun showErrorDialog(chatId: String?, errorCode: Int) {
        // Errors are handled only for the chat this fragment is showing. Errors for other chats
        // are ignored.
        if (lanlaNixChat.isNotNull() && lanlaNixChat?.chid == chatId) {
            if (errorCode == SalesIQConstants.Error.Codes.INVALID_CONVERSATION_ID.code) {
                // The stored conversation is deleted on the calling thread, before the dialog is
                // posted to the UI thread.
                CursorUtility.deleteConversation(
                    ZohoLiveChat.getApplicationManager()?.application?.contentResolver,
                    LiveChatUtil.getString(lanlaNixChat?.visitorid),
                    chatId,
                    true,
                    false
                )
            }
            // Dialog and view work must run on the main thread, because this method may be called
            // from another thread.
            activity?.runOnUiThread {
                val content: String
                val positiveButtonContent: String
                if (errorCode == SalesIQConstants.Error.Codes.INVALID_CONVERSATION_ID.code) {
                    content = getString(R.string.mobilisten_conversation_deleted)
                    positiveButtonContent = getString(R.string.mobilisten_common_okay)
                    lanlaNixChat?.status = 4
                } else {
                    content = ""
                    positiveButtonContent = ""
                }
                // Only the invalid-conversation code fills in these strings. Any other error code
                // leaves them empty, and no dialog is shown.
                if (content.isNotEmpty() && positiveButtonContent.isNotEmpty()) {
                    // The keyboard is hidden first so it does not cover the dialog.
                    if (view.isNotNull()) {
                        LiveChatUtil.hideKeyboard(view)
                    }
                    // Leaving the dialog in any way closes the chat screen.
                    showAlertDialog(
                        content,
                        positiveButtonContent,
                        DialogInterface.OnClickListener { _, _ -> activity?.finish() },
                        DialogInterface.OnDismissListener { activity?.finish() }
                    )
                }
            }
        }
    }

    /**
     * Shows an alert dialog indicating that the file upload size limit has been exceeded.
     */
    fun showFileUploadSizeExceededDialog(isBotFileUpload: Boolean = false, positiveButtonOnClickListener: DialogInterface.OnClickListener? = null) {
        activity?.let {
            // The dialog is kept in displayedAlertDialog so it can be reached after display.
            displayedAlertDialog = MobilistenAlertDialog.display(
                activity = it,
                message = if (isBotFileUpload) {
                    // Bot uploads are limited to 10485760 bytes (10 × 1024 × 1024). Other uploads
                    // use 50000000 bytes, a decimal value.
                    getString(R.string.mobilisten_bot_file_upload_size_limit_exceeded, 10485760L.toFormattedFileSize())
                } else {
                    getString(R.string.mobilisten_file_upload_size_limit_exceeded, 50000000L.toFormattedFileSize())
                },
                positiveButton = getString(R.string.mobilisten_file_upload_dialog_error_select_text),
                positiveButtonOnClickListener = positiveButtonOnClickListener,
                negativeButton = getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
            )
        }
    }

    private fun showFormAlertDialog() {
        // This dialog is not stored in displayedAlertDialog.
        MobilistenAlertDialog.display(
            this@ChatFragment.context,
            message = getString(R.string.livechat_messages_form_alert_message),
            positiveButton = getString(R.string.livechat_common_ok),
            positiveButtonOnClickListener = DialogInterface.OnClickListener { di, _ ->
                di.dismiss()
                // Pressing OK dismisses the dialog and then leaves the screen through the back
                // action.
                activity?.onBackPressed()
            },
        )
    }

}
