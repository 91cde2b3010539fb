package com.zoho.livechat.android.modules.messages.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.JoinProActiveChat
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.adapters.AttachmentDialogAdapter
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ManifestPermissionUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,
    EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener,
    ChatWaitingTimerListener {

    companion object {
        private fun onDepartmentSelected(fragment: ChatFragment, department: Channel.Department, di: DialogInterface, i: Int) {
            fragment.currentSuggestionsLayout.hide()
            fragment.setChatConsentAcceptedAndSyncConversation()
            fragment.startChat(department)
        }

        private fun onAttachmentDialogClick(dialogAdapter: AttachmentDialogAdapter, fragment: ChatFragment, i: Int) {
            val dialog = dialogAdapter.get(i)
            // The attachment dialog's screenshot option toggles: a second tap while a screenshot
            // is pending removes the screenshot windows instead of starting another request.
            if (dialog.iconResID == R.drawable.lanlanix_vector_screenshot) {
                if(SystemUtil.istakescreenshot){
                    LanlaNixApplicationManager.removeAllScreenshotWindows()
                }else{
                    // The flag and chat id are set before the activity is resumed and the chat
                    // view is reported closed, so the screenshot is tied to this chat.
                    SystemUtil.istakescreenshot = true
                    MessagesUtil.setScreenShotRequestedChatId(fragment.lanlaNixChat?.chid)
                    if(fragment.activity.isNotNull()){
                        val act: Activity = fragment.requireActivity()
                        LanlaNixApplicationManager.onActivityResumed(act)
                        LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", fragment.lanlaNixChat)
                    }
                }
            }else if(dialog.iconResID == R.drawable.lanlanix_vector_camera) {
                fragment.takePicture()
            }else if(dialog.iconResID == R.drawable.ic_lanlanix_file_filled){
                fragment.openFilePicker()
            }
            // The dialog is dismissed whichever option was tapped, including unknown ones.
            fragment.fileShareAlertDialog?.dismiss()
        }

        /**
         * Extensions that MimeTypeMap doesn't know are dropped, e.g. ["pdf"] gives
         * ["application/pdf"]; an empty list gives an empty array.
         */
        private fun buildMimeTypes(fileTypes: List<String>): Array<String?> {
            val mimeTypeList = ArrayList<String?>()
            for (fileType in fileTypes) {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType)
                if (mimeType != null) {
                    mimeTypeList.add(mimeType)
                }
            }

            return mimeTypeList.toTypedArray()
        }
    }

    private var lastMessage: Message? = null
    lateinit var chatViewModel: ChatViewModel
    private var isTriggeredChat = false
    var currentConversationId: String? = null
    var currentChatId: String? = null
    var lanlaNixChat: SalesIQChat? = null
    lateinit var chatViewHolder: ChatViewHolder
    private var fileShareAlertDialog: AlertDialog? = null
    var messagesAdapter: MessagesAdapter? = null
    var currentSuggestionsLayout: View? = null
    private var chatLinearLayoutManager: LinearLayoutManager? = null
    private val filePickerResultLauncher: ActivityResultLauncher<Intent>


    private fun onInlineFormResult(fragment: ChatFragment, requestKey: String, bundle: Bundle) {
        // A form that asks for the proactive join wins; otherwise a result without "chid" is
        // ignored and the chat view is not rebuilt.
        if (bundle.getBoolean("join_proactive_chat")) {
            fragment.joinProactiveChat()
        } else {
            val chId = bundle.getString("chid")
            chId?.let {
                fragment.currentConversationId =
                    bundle.getString("acknowledgement_key")
                fragment.currentChatId = chId
                fragment.initChatView()
            }
        }
    }

    private fun onMessagesUpdate(isFirstTimeDataLoad: Boolean) {
        // Visibility is handled last, after placeholder, length and input type are set from the
        // same last message.
        handleMessageComposerPlaceholderText(lastMessage)
        handleMessageComposerMaximumLength(lastMessage)
        handleMessageComposerInputType(lastMessage)
        handleMessageComposerVisibility(isFirstTimeDataLoad, lastMessage)
    }

    private fun makeJoinProactiveRequest(chat: SalesIQChat?) {
        // Without a department id no join request is made.
        if (chat != null && chat.deptid != null) {
            val timeStamp = DeviceConfig.getPreferences()
                ?.getString("proactive_question_time", "")
            val joinProActiveChat =
                JoinProActiveChat(chat.question, timeStamp, chat.chid, chat.convID)
            // When the WMS connection is down the join is handed to LDChatConfig after the connect
            // call instead of being started here.
            if (LiveChatAdapter.isWmsConnectionLive()) {
                joinProActiveChat.start()
            } else {
                LDChatConfig.connectToWMS()
                LDChatConfig.setJoinProActive(joinProActiveChat)
            }
        }
    }


    private fun onFormComplete() {
        lanlaNixChat = LiveChatUtil.getChatFromConvID(currentConversationId)
        if (lanlaNixChat == null) {
            // With no known chat id, a placeholder id is used, chosen by whether this chat was
            // triggered.
            val chatId = currentChatId ?: if (isTriggeredChat) "trigger_temp_chid" else "temp_chid"
            lanlaNixChat = LiveChatUtil.getChat(chatId)
        }
        lanlaNixChat?.let { chat ->
            val dept = DepartmentsUtil.getDepartmentEntity(chat.deptid)
            // Chats with status 7 take the consent and proactive-join path and never start a new
            // conversation here.
            if (chat.status == 7) {
                checkChatConsentAndCallJoinProactive(
                    lanlaNixChat,
                    LiveChatUtil.getChatConsentConfig()
                )
            } else {
                // An offline department with a waiting time leaves the chat as a missed conversation
                if (dept?.isOnline == false) {
                    val waitingTime = LiveChatUtil.getChatWaitingTime()
                    if (waitingTime > 0) {
                        lifecycleScope.launch {
                            makeOfflineRequest(lanlaNixChat!!.chid)
                        }
                        // The early return skips both the join and the new-conversation paths
                        // below.
                        return
                    }
                }
                // Only a real, non-placeholder, non-triggered chat whose chid differs from its
                // convID is joined; every other case starts a new conversation.
                if (lanlaNixChat?.chid.isNotNull() &&
                    !lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) &&
                    lanlaNixChat?.isTriggeredChat == false &&
                    lanlaNixChat?.chid != lanlaNixChat?.convID
                ) {
                    makeJoinProactiveRequest(lanlaNixChat)
                } else {
                    checkGdprAndStartNewConversation(
                        lanlaNixChat,
                        chatViewModel.getQuestionBlocking(lanlaNixChat!!.chid),
                        false
                    )
                }
            }
        }
    }

    private fun onComposerFocusChanged(fragment: ChatFragment, view: View, hasFocus: Boolean) {
        // Scrolling needs the layout manager, so focus before the list is set up does nothing.
        if (hasFocus && fragment.chatLinearLayoutManager != null) {
            fragment.scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    private fun onComposerClick(fragment: ChatFragment, view: View) {
        if (fragment.chatLinearLayoutManager != null) {
            fragment.scrollToBottomIfLastMessageIsCompletelyVisible()
        }
    }

    private fun refreshMessageWidth(fragment: ChatFragment) {
        // Message widths depend on the list's measured width, so every row is rebound after it is
        // set.
        MessagesAdapter.setChatWindowWidth(
            fragment.chatViewHolder.chatRecyclerView.measuredWidth
        )
        fragment.messagesAdapter?.notifyDataSetChanged()

    }

    fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted; CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        filePickerResultLauncher.launch(intent)
    }

    suspend fun makeOfflineRequest(temporaryChatId: String) {
        // Only the lookup runs on the IO dispatcher; the rest runs on the caller's context because
        // it touches views.
        val data = withContext(Dispatchers.IO) { LiveChatUtil.getChat(temporaryChatId) }
        // A missing chat, a missing department or status 7 skips the missed-conversation request
        // and only refreshes the list and clears the pending add-visit id.
        if (data.isNotNull() && data.deptid.isNotNull() && data.status != 7) {
            chatViewHolder.msgEditText.setText("")
            chatViewModel.leaveAsMissedConversation(
                data.chid,
                data.convID,
                data.deptid!!,
                data.question ?: "",
                DeviceConfig.getCurrentAppPageTitle()
            )
        } else {
            refreshChatList()
            SalesIQCache.clearOnGoingAddVisitRequestId()
        }
    }

    private fun onMicrophonePermissionResult(fragment: ChatFragment, granted: Boolean) {
        if (!granted) {
            // When a rationale should be shown a toast is enough; otherwise the settings dialog is
            // shown under request code 305.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                MobilistenUtil.showToast(R.string.mobilisten_permission_microphone_denied, Toast.LENGTH_SHORT)
            } else {
                ManifestPermissionUtil.showAndGetAlertDialog(
                    fragment.activity,
                    305,
                    fragment.resources.getString(R.string.livechat_permission_microphone)
                )
            }
        }
    }

    private fun onEmailTranscriptConfirm(fragment: ChatFragment, di: DialogInterface, i: Int) {
        fragment.chatViewModel.mailTranscript(
            fragment.lanlaNixChat?.visitorid,
            EmailTranscriptListener(fragment)
        )
    }

    private fun onEmailTranscriptDismiss(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun handlePermissionDialogDismiss(fragment: ChatFragment, di: DialogInterface) {
        // Dismissing the permission dialog is reported as a cancelled result under the same code
        // 305 the dialog was opened with.
        fragment.onActivityResult(
            305,
            Activity.RESULT_CANCELED,
            null
        )
    }

    private fun onSuggestionConfirm(fragment: ChatFragment, respondedMessage: Message.RespondedMessage?, text: String, di: DialogInterface, i: Int) {
        // Consent is marked accepted before the reply is sent, and the list is refreshed
        // afterwards.
        fragment.setChatConsentAcceptedAndSyncConversation()
        if (respondedMessage != null) {
            fragment.handleTriggerReplyMessage(text, respondedMessage)
        } else {
            fragment.handleTriggerReplyMessage(text)
        }
        fragment.refreshChatList()
    }


}
