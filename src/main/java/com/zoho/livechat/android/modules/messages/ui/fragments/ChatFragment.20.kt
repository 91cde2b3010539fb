package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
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
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.livechat.android.utils.WavAudioRecorder
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orZero
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher,
        MessagesItemClickListener,
        EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener,
        ChatWaitingTimerListener {

    companion object

    private var chatLinearLayoutManager: LinearLayoutManager? = null
    private lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel
    private var currentConversationId: String? = null
    private var recordAudioHandler: RecordAudioHandler? = null
    private var recordAudioStartTime: Long = 0
    private var recordAudioTimerStarted = false
    private var recordStarted = false
    private var lanlaNixChat: SalesIQChat? = null
    private var shouldScrollToBottom = false
    private var wavAudioRecorder: WavAudioRecorder? = null

    private fun stickToBottomIfLastMessageIsCompletelyVisible() {
        // Only item 0 being fully visible counts. A missing layout manager yields 0 and so also
        // sets the flag.
        shouldScrollToBottom = getFirstCompletelyVisibleItemPosition() == 0
    }

    private fun stopRecordAudioTimer() {
        recordAudioStartTime = 0
        recordAudioTimerStarted = false
        // Clears pending messages with what 0 so that no queued tick runs after the timer state is
        // reset.
        recordAudioHandler?.removeMessages(0)

    }

    private fun stopRecording() {
        stopRecordAudioTimer()
        recordStarted = false
        if (wavAudioRecorder.isNotNull()) {
            // Stops the recorder before releasing it. Nulling the field afterwards makes later
            // calls skip this block.
            wavAudioRecorder?.stop()
            wavAudioRecorder?.release()
            wavAudioRecorder = null
        }
    }

    private val takePictureResultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
                lifecycleScope.launch {
                    // A cancelled capture leaves no picture behind the stored uri
                    if (activityResult.resultCode != Activity.RESULT_OK) {
                        SalesIQCache.cameraimageuri = null
                    }
                }
            }

    private fun takePicture() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val file: File = ImageUtils.getFileFromDisk("photo_" + LDChatConfig.getServerTime() + ".jpg")
                // Replaces any file already at this name with an empty one, so the camera writes
                // into a fresh file.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val uriForFile: Uri?
                if (Build.VERSION.SDK_INT >= 24) {
                    uriForFile = context?.let { context ->
                        FileProvider.getUriForFile(
                            context,
                            "${MobilistenUtil.getAppPackageName()}.siqfileprovider",
                            file
                        )
                    }
                } else {
                    uriForFile = Uri.fromFile(file)
                }
                // Stored before launching so the result callback can clear it if the capture is
                // cancelled.
                SalesIQCache.cameraimageuri = uriForFile
                takePictureResultLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                })
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
                // Only a SecurityException on API 23+ with the camera permission missing asks for
                // it again. A SecurityException with the permission granted is only logged.
                if (e is SecurityException) {
                    activity?.takeIf { Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED }?.let {
                        askCameraPermission()
                    }
                } else {
                    MobilistenUtil.showToast(R.string.livechat_messages_camera_notopen, 0)
                }
            }
        }
    }
    private fun validateAndSendMessage(
        enteredTextMessage: String?, isFormMessage: Boolean = false, validationCallback: ((Boolean) -> Unit)? = null
    ) {
        // Validation runs against the first message in the list. A null or empty list returns
        // here, so validationCallback is never invoked.
        val siqMessage = (chatViewModel.messagesStateFlow.value as List<Message>?)?.firstOrNull() ?: return
        var isMessageValid = true
        var messageError: String? = null
        // The message counts as valid unless both a validation rule and entered text exist.
        siqMessage.meta?.displayCard?.validation?.let { metaVal ->
            enteredTextMessage?.let { value ->
                isMessageValid = metaVal.validate(value)
                messageError = metaVal.error
            }
        }
        lifecycleScope.launch {
            validationCallback?.invoke(isMessageValid)
            if (isMessageValid) {
                // Form messages are only validated here and are never sent by this method.
                if (!isFormMessage) {
                    enteredTextMessage?.let { sendMessage(it, null) }
                }
            } else {
                chatViewHolder.msgEditText?.error = messageError
            }
        }
    }
    fun clearConversationId() {
        currentConversationId = null
    }

    override fun doSendMessage(
        message: String,
        triggerType: Message.Type?,
        triggerResponse: Any?,
        triggerAction: String?
    ) {
        // Built only when at least one trigger field is non-null.
        val respondedMessage: Message.RespondedMessage? =
            if (triggerType == null && triggerResponse == null && triggerAction == null)
                null
            else {
                Message.RespondedMessage(triggerType, triggerResponse, triggerAction)
            }
        if (lanlaNixChat != null) {
            if (chatViewHolder.msgEditText != null) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            // Status 2 sends directly and status 6 goes through the trigger reply path. Any other
            // status only hides the keyboard.
            if (lanlaNixChat?.status == 2) {
                sendMessage(
                    message = message, respondedMessage = respondedMessage
                )
            } else if (lanlaNixChat?.status == 6) {
                if (!LiveChatUtil.requireChatGDPRConsent()) {
                    if (respondedMessage != null) {
                        handleTriggerReplyMessage(
                            message = message, respondedMessage = respondedMessage
                        )
                    } else {
                        handleTriggerReplyMessage(message = message)
                    }
                    refreshChatList()
                } else {
                    var consentMessage: SpannableString? = null
                    consentMessage = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
                    val learnMoreString = getString(R.string.livechat_gdpr_learnmore)
                    val consentUrl: String? = LiveChatUtil.getChatConsentPolicyUrl()
                    // Without a policy url the dialog shows plain consent text with no link.
                    if (!TextUtils.isEmpty(consentUrl)) {
                        // The link covers the last learnMoreString.length characters. For example,
                        // a 6-character consent text, a space and the 10-character "Learn more"
                        // make 17 characters, so both spans run from 7 to 17.
                        val learnMoreMessageString = "$consentMessage $learnMoreString"
                        consentMessage =
                            SpannableString(learnMoreMessageString)
                        consentMessage.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consentUrl)))
                                }
                            },
                            consentMessage.length - learnMoreString.length,
                            (consentMessage.length),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        consentMessage.setSpan(
                            ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), consentMessage!!.length - learnMoreString.length,
                            (consentMessage.length),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    MobilistenAlertDialog.display(
                        context,
                        getString(R.string.livechat_gdpr_chatconsent_title),
                        (consentMessage),
                        getString(R.string.livechat_gdpr_chatconsent_accept),
                        { dialogInterface ->
                            if (respondedMessage != null) {
                                // Accepting sends the message through the same path as when no
                                // consent is required. Declining only dismisses the dialog, and
                                // the message is not sent.
                                handleTriggerReplyMessage(
                                    message = message, respondedMessage = respondedMessage
                                )
                            } else {
                                handleTriggerReplyMessage(message = message)
                            }
                            refreshChatList()
                            dialogInterface.dismiss()
                        },
                        null,
                        getString(R.string.livechat_gdpr_chatconsent_decline),
                        null,
                        ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                        { dialogInterface ->
                            dialogInterface.dismiss()
                        },
                        null,
                        false,
                        false,
                        null
                    )
                }
            }
        }
    }

    internal fun getFirstCompletelyVisibleItemPosition(): Int {
        // Falls back to the first partly visible item when no item is fully visible, and to 0 when
        // there is no layout manager. The null result of the first call passes takeIf, so it also
        // reaches the fallback.
        return chatLinearLayoutManager?.findFirstCompletelyVisibleItemPosition().takeIf { it != NO_POSITION }
            ?: chatLinearLayoutManager?.findFirstVisibleItemPosition().orZero()
    }

    /**
     * Created on first access and requires an attached context at that point. requireContext
     * throws otherwise.
     */
    internal val loadMessagesDialogView: ConstraintLayout by lazy {
        ConstraintLayout(requireContext())
    }

}
