package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.WavAudioRecorder
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.orFalse
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class ChatFragment : BaseFragment(),
    View.OnClickListener,
    TextWatcher,
    MessagesItemClickListener,
    EndChatTimerListener,
    View.OnTouchListener,
    MessagesWidgetListener,
    QueueTimerListener,
    ChatWaitingTimerListener {

    private lateinit var chatViewHolder: ChatViewHolder
    private var recordAudioHandler: RecordAudioHandler? = null
    private var displayedAlertDialog: AlertDialog? = null
    private var isTriggeredChat = false
    private var recordAudioTimerStarted = false
    private var recordAudioProgress = 0
    private var recordAudioStartTime: Long = 0
    private var recordAudioUri: Uri? = null
    private var wavAudioRecorder: WavAudioRecorder? = null
    private var recordStarted = false
    private var previousRecordedTime: Long? = null
    lateinit var chatViewModel: ChatViewModel
    private var currentConversationId: String? = null
    private var currentSuggestionsLayout: View? = null
    private var lanlaNixChat: SalesIQChat? = null

    internal fun showKeyboard() {
        // Posting to the view runs this after the edit text is attached, so the focus request and
        // the soft input can take effect.
        chatViewHolder.msgEditText.post {
            chatViewHolder.msgEditText.requestFocus()
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(chatViewHolder.msgEditText, 0)
        }
    }

    private fun showMaximumFilesLimitExceededDialog(
        limit: Int,
        positiveButtonOnClickListener: DialogInterface.OnClickListener? = null
    ) {
        val message =
            String.format(getString(R.string.mobilisten_maximum_file_selection_limit_error), limit)
        // The dialog is kept in displayedAlertDialog so that it can be dismissed later. The limit
        // is formatted into the message.
        displayedAlertDialog = MobilistenAlertDialog.display(
            context,
            null,
            message,
            getString(R.string.mobilisten_file_upload_dialog_error_select_text),
            positiveButtonOnClickListener,
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
        )
    }

    private fun showMessageActionsBottomSheet(message: Message) {
        // Focus is cleared before the sheet opens. The chat and message are set first so that
        // show() sees them. The edit, delete and reply flags come from the view model.
        chatViewHolder.msgEditText.clearFocus()
        getMessageActionsBottomSheetView().setChat(lanlaNixChat)
        getMessageActionsBottomSheetView().setMessage(message)
        getMessageActionsBottomSheetView().show(
            parentFragmentManager,
            "message_actions",
            chatViewModel.isActionEnabled(MessageAction.Edit),
            chatViewModel.isActionEnabled(MessageAction.Delete),
            chatViewModel.isActionEnabled(MessageAction.Reply),
            chatViewHolder.msgEditText
        )
    }

    private fun showMinimumFilesLimitDialog(
        limit: Int,
        positiveButtonOnClickListener: DialogInterface.OnClickListener? = null
    ) {
        val message =
            String.format(getString(R.string.mobilisten_minimum_file_selection_limit_error), limit)
        displayedAlertDialog = MobilistenAlertDialog.display(
            context,
            null,
            message,
            getString(R.string.mobilisten_file_upload_dialog_error_select_text),
            positiveButtonOnClickListener,
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
        )
    }

    internal fun Uri.size(): Long {
        val file = context?.let { DocumentFile.fromSingleUri(it, this) }
        // -1 means the size is unknown. It is returned as -1 when neither DocumentFile nor the
        // provider can report a length.
        var size: Long = if (file != null && file.exists() && !file.isDirectory) file.length() else -1
        if (size == (-1).toLong()) {
            val cursor: Cursor? =
                activity?.contentResolver?.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)
            // The SIZE query is a fallback for providers that DocumentFile cannot measure. A null
            // or empty cursor leaves the size at -1.
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
            }
            cursor?.close()
        }
        return size
    }

    private fun startChat(department: Channel.Department) {
        // The no-internet toast is also shown when lanlaNixChat is null, not only when the device
        // is offline.
        if (DeviceConfig.isConnectedToInternet()
            && isNotNull(lanlaNixChat)
        ) {
            if (isNotNull(chatViewHolder.msgEditText)) {
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
            }
            // The department is written onto the chat and synced before the context message is
            // sent.
            lanlaNixChat?.deptid = department.id
            lanlaNixChat?.departmentName = department.name
            CursorUtility.syncConversation(lanlaNixChat)
            sendContextMessage(department.name, Message.Type.Text)
        } else {
            Toast.makeText(
                context,
                R.string.livechat_common_nointernet,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    internal fun startConversation(chat: SalesIQChat) {
        if (isNotNull(chat.deptid)) {
            currentConversationId = chat.convID
            // deptid was checked above, so the !! cannot throw here. The conversation id is
            // recorded before the request starts.
            chatViewModel.startNewConversation(chat.convID, chat.deptid!!, chat.status, chat.attenderEmail, chat.attenderid, chat.isBotAttender)
        } else {
            LiveChatUtil.log("Department Id is Null")
            MobilistenUtil.showToast(getString(R.string.mobilisten_general_failure_error), Toast.LENGTH_LONG)
        }
    }

    /**
     * Start new conversation
     */
    private fun startNewConversation(chat: SalesIQChat, question: Message?, insertMessage: Boolean) {
        currentSuggestionsLayout?.hide()
        currentSuggestionsLayout = null
        lifecycleScope.launch {
            // The input box is cleared before the null check, so it is emptied even when the
            // launch returns early.
            chatViewHolder.msgEditText.setText("")
            if (!isNotNull(chat)) {
                return@launch
            }
            // Fetch department
            val department = DepartmentsUtil.getDepartmentEntity(chat.deptid)
            // This shadows the parameter. When no question is passed, it falls back to the first
            // message already stored for this chid.
            val question = question ?: chatViewModel.getFirstMessage(null, chat.chid)

            // A missing department counts as online, as does a waiting time of zero or less.
            // Either way the conversation starts at once, without the waiting timer.
            if (department?.isOnline != false || LiveChatUtil.getChatWaitingTime() <= 0) { // Without timer
                question?.let {
                    if (chat.deptid != null) {
                        val lastMsg = chatViewModel.getLastMessage(null, chat.chid)
                        // If the last message failed to send, the conversation is not started, and
                        // the form context is left as it was.
                        if (lastMsg?.status != Message.Status.Failure) {
                            LiveChatUtil.setFormContextCompleted()
                            startConversation(chat)
                        }
                    } else {
                        // With no department, the pre-chat form has to run first. The question is
                        // added only when insertMessage is set, so a retry does not add it twice.
                        if (chatViewModel.getCurrentFormMessage() != null) {
                            if (insertMessage) {
                                chatViewModel.addMessage(question)
                            }
                            handlePreChatForm(chat.isTriggeredChat)
                        } else if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                            LiveChatUtil.syncFormConfiguration(lanlaNixChat?.isTriggeredChat
                                .orFalse()) {
                                if (it.orFalse()) {
                                    // This retries the whole flow only when the form sync reports
                                    // true. Any other result leaves the conversation unstarted.
                                    startNewConversation(chat, question, insertMessage)
                                }
                            }
                        }
                    }
                }
            } else { // With timer
                // We can add message now
                if (insertMessage) {
                    question?.let {
                        chatViewModel.addMessage(it)
                    }
                }
                LiveChatUtil.setFormContextCompleted()
                makeOfflineRequest(chat.chid)
            }
        }
    }

    /**
     * Start recording timer
     */
    private fun startRecordAudioTimer() {
        recordAudioStartTime = System.currentTimeMillis()
        recordAudioProgress = 0
        recordAudioTimerStarted = true
        chatViewHolder.recordTimeView.text = ""
        // This kicks off the handler's ticking. The start time and progress are reset first so the
        // first tick counts from zero. With no handler, the timer never advances.
        recordAudioHandler?.sendEmptyMessage(0)
    }

    /**
     * Start recording
     */
    private fun startRecording() {
        recordStarted = true
        startRecordAudioTimer()
        // The server time is taken before the file is built, because it forms the file name and is
        // kept as previousRecordedTime.
        previousRecordedTime = LDChatConfig.getServerTime()
        val file = File(ImageUtils.fileCache.cacheDir, "Voice_note_$previousRecordedTime.mp3")
        if (!file.exists()) {
            // If the file cannot be created, the error is only logged and recording still goes
            // ahead on that path.
            try {
                file.createNewFile()
            } catch (e: IOException) {
                LiveChatUtil.log(e)
            }
        }
        recordAudioUri = Uri.fromFile(file)
        wavAudioRecorder = WavAudioRecorder.getInstance(chatViewHolder.recordAudioAnimView, activity)
        wavAudioRecorder?.setOutputFile(file.absolutePath)
        wavAudioRecorder?.prepare()
        wavAudioRecorder?.setAnimate(true)
        wavAudioRecorder?.start()
    }
}
