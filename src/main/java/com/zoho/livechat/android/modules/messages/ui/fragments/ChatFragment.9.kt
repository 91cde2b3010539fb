package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.conversations.ui.ConversationsHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.UUID

/**
 * Fragment for the chat screen. It handles the composer's send action and dispatches on the
 * current chat's status code.
 */
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    private lateinit var chatViewHolder: ChatViewHolder
    private var lanlaNixChat: SalesIQChat? = null
    private var canShowReOpenLayout: Boolean = false
    private var displayedAlertDialog: AlertDialog? = null
    private var currentConversationId: String? = null
    private var currentChatId: String? = null
    private var departmentName: String? = null
    private var departmentId: String? = null
    private var predictedMessage: String = ""

    /**
     * Routes the entered text by state. A null chat starts a new request, and status 2 may ask
     * about card masking first. Statuses 7 and 6 are replies to proactive or trigger chats.
     * Statuses 1 and 5 go through as the question, and statuses 3 and 4 reopen the chat if
     * reopening is enabled. Any other status does nothing.
     */
    fun handleSendButtonClick(enteredTextMessage: String) {
        // Set on the first send and never cleared here.
        if (!canShowReOpenLayout)
            canShowReOpenLayout = true

        predictedMessage = ""

        if (lanlaNixChat == null) {
            handleNewChatRequest(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 2) {

            // When masking is on and a card number is found, nothing is sent until the user picks.
            // The positive button sends the masked text and the negative button sends the
            // original.
            if (LiveChatUtil.creditCardMaskEnabled() && LiveChatUtil.hasCreditCardNumberOccurence(enteredTextMessage))
                displayedAlertDialog = MobilistenAlertDialog.display(
                    context,
                    description = getString(R.string.livechat_gdpr_creditcardmask),
                    posBtnName = getString(R.string.livechat_gdpr_creditcardmask_ok),
                    posBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickConfirmMasked(enteredTextMessage, dialog, which)
                    },
                    negBtnName = getString(R.string.livechat_gdpr_creditcardmask_cancel),
                    negBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickConfirmOriginal(enteredTextMessage, dialog, which)
                    },
                )
            else
                validateAndSendMessage(enteredTextMessage)

        } else if (lanlaNixChat?.status == 7) {
            handleProactiveReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 6) {
            chatViewHolder.msgEditText.setText("")
            handleTriggerReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) {
            // While a form context is running, the text is validated as a form answer instead of
            // being stored as the question.
            if (LiveChatUtil.isFormContextStarted())
                validateAndSendMessage(enteredTextMessage, true)
            else {
                lanlaNixChat?.draft = ""
                lanlaNixChat?.question = enteredTextMessage
                CursorUtility.syncConversation(lanlaNixChat)
                chatViewHolder.msgEditText.setText("")
                var question: Message
                // One timestamp fills every time field, so the new message's times all match.
                val serverTime = LDChatConfig.getServerTime()
                question = Message.newInstance(
                    lanlaNixChat!!.convID,
                    lanlaNixChat?.visitorid,
                    lanlaNixChat!!.chid,
                    Message.Type.Text,
                    Message.Status.Sending,
                    serverTime,
                    "",
                    enteredTextMessage,
                    serverTime,
                    serverTime,
                    LiveChatUtil.getAnnonID(),
                    LiveChatUtil.getVisitorName()
                )

                when {
                    // A chat still on the "temp_chid" placeholder, or one whose triggered flag is
                    // true or null, must start a conversation through the consent check. Only a
                    // plain chat with a real id gets the message directly.
                    lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) || lanlaNixChat?.isTriggeredChat != false -> checkGdprAndStartNewConversation(lanlaNixChat, question, true)
                    else -> sendMessage(lanlaNixChat, question)
                }
            }
        } else if (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) {
            // Reopen the ended conversation with the entered message
            if (LiveChatUtil.isReopenEnabled()) {
                setDefaultTitle()
                lanlaNixChat?.draft = ""
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                chatViewHolder.msgEditText.setText("")
                // The same time is kept as the chat's last message time and passed as text to
                // onReopenClick, so the stored chat and the reopen request agree.
                val time = addReopenMessages(enteredTextMessage)
                lanlaNixChat?.lastmsgtime = time
                // The status is reset to 1 before syncing, so the stored conversation is open
                // again.
                lanlaNixChat?.status = 1
                CursorUtility.syncConversation(lanlaNixChat)
                val refreshChats = Intent("receivelivechat")
                refreshChats.putExtra("message", "refreshchat")
                refreshChats.putExtra("chid", lanlaNixChat?.chid)
                // The refresh broadcast is skipped silently when no application instance is
                // available.
                ZohoLiveChat.getApplicationManager()?.application?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(refreshChats) }
                lanlaNixChat?.chid?.let {
                    // Any feedback message from the ended session is removed from the reopened
                    // chat.
                    chatViewModel.deleteMessage(it, Message.Type.Feedback)
                }
                lanlaNixChat?.chid?.let {
                    onReopenClick(
                        it,
                        enteredTextMessage,
                        time.toString()
                    )
                }
            }
        }
    }

    private fun handleSendButtonClickConfirmMasked(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        sendMessage(LiveChatUtil.getMaskedMessage(enteredTextMessage))
    }

    private fun handleSendButtonClickConfirmOriginal(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        sendMessage(enteredTextMessage)
    }

    /**
     * Variant for when no pre-chat form is used. A missing chat is built locally and the
     * department picker is shown before anything is sent.
     */
    fun handleSendButtonClickNoForm(enteredTextMessage: String) {
        if (!canShowReOpenLayout)
            canShowReOpenLayout = true

        predictedMessage = ""

        if (lanlaNixChat == null) {
            // An existing conversation id is reused. Otherwise a random UUID is used, and the chat
            // id stays "temp_chid" until a real one is known.
            val conversationId = currentConversationId ?: UUID.randomUUID().toString()
            val chatId = currentChatId ?: "temp_chid"
            currentConversationId = conversationId
            chatViewModel.setAndRefreshCurrentConversationData(conversationId, chatId)
            // currentConversationId was just assigned, so this always resolves to conversationId.
            val attributeMap = ConversationsHelper.getAttributes(currentConversationId ?: conversationId)
            val chat = SalesIQChat(conversationId, chatId, null, LDChatConfig.getServerTime(), 1, SalesIQChat.Type.Chat)
            chat.deptid = departmentId
            chat.departmentName = departmentName
            chat.isTopSyncCompleted = true
            chat.extras = attributeMap?.let {
                SalesIQChat.Extras(SalesIQChat.Extras.Attributes(
                    it.name,
                    it.additionalInfo,
                    it.encodedDisplayPicture,
                    it.customSecretFields
                ))
            }
            chat.question = enteredTextMessage
            chat.lastmsgtime = LDChatConfig.getServerTime()

            when {
                // While consent is required, the chat is held only in memory and is not written to
                // storage. Without that requirement it is synced but not assigned to lanlaNixChat
                // here.
                LiveChatUtil.requireChatGDPRConsent() -> lanlaNixChat = chat
                else -> CursorUtility.syncConversation(chat)
            }
            showDepartmentListDialog(chat, enteredTextMessage, null)
            refreshChatList()
            handleBottomView()

        } else if (lanlaNixChat?.status == 2) {
            if (LiveChatUtil.creditCardMaskEnabled() && LiveChatUtil.hasCreditCardNumberOccurence(enteredTextMessage))
                displayedAlertDialog = MobilistenAlertDialog.display(
                    context,
                    description = getString(R.string.livechat_gdpr_creditcardmask),
                    posBtnName = getString(R.string.livechat_gdpr_creditcardmask_ok),
                    posBtnClickListener = DialogInterface.OnClickListener { dialog, which ->
                        handleSendButtonClickNoFormConfirmMasked(enteredTextMessage, dialog, which)
                    },
                    negBtnName = getString(R.string.livechat_gdpr_creditcardmask_cancel),
                    negBtnClickListener = DialogInterface.OnClickListener { _, _ ->
                        chatViewHolder.msgEditText.setText("")
                        // This button sends the unmasked text.
                        sendMessage(enteredTextMessage)
                    },
                )
            else
                validateAndSendMessage(enteredTextMessage)
        } else if (lanlaNixChat?.status == 7) {
            chatViewHolder.msgEditText.setText("")
            handleProactiveReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 6) {
            chatViewHolder.msgEditText.setText("")
            handleTriggerReplyMessage(enteredTextMessage)
            refreshChatList()
            handleBottomView()
        } else if (lanlaNixChat?.status == 1 || lanlaNixChat?.status == 5) {
            lanlaNixChat?.draft = ""
            // Syncing is skipped while consent is pending, same as when the chat is first created.
            when {
                LiveChatUtil.requireChatGDPRConsent() -> {
                }
                else -> CursorUtility.syncConversation(lanlaNixChat)
            }
            // This stays null when the chat has no chid, so the question becomes null and nothing
            // is sent on the direct path.
            var message: Message? = null
            lanlaNixChat?.chid?.let {
                val serverTime = LDChatConfig.getServerTime()
                // The message type here is Question, unlike the Text type used in
                // handleSendButtonClick.
                message = Message.newInstance(lanlaNixChat!!.convID, lanlaNixChat?.visitorid, it, Message.Type.Question, Message.Status.Sending, serverTime, "", enteredTextMessage, serverTime, serverTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName())
            }
            lanlaNixChat?.question = message?.content
            when {
                // The routing rule is the same as in handleSendButtonClick. Only the direct path
                // clears the input here.
                lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) || lanlaNixChat?.isTriggeredChat != false -> checkGdprAndStartNewConversation(lanlaNixChat, message, true)
                else -> {
                    chatViewHolder.msgEditText.setText("")
                    message?.let { sendMessage(lanlaNixChat, it) }
                }
            }
        } else if (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) {
            // Reopen the ended conversation with the entered message
            if (LiveChatUtil.isReopenEnabled()) {
                setDefaultTitle()
                lanlaNixChat?.draft = ""
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                chatViewHolder.msgEditText.setText("")
                // The keyboard is hidden only in this variant of the reopen path.
                LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
                val time = addReopenMessages(enteredTextMessage)
                lanlaNixChat?.lastmsgtime = time
                lanlaNixChat?.status = 1
                CursorUtility.syncConversation(lanlaNixChat)
                val refreshChats = Intent("receivelivechat")
                refreshChats.putExtra("message", "refreshchat")
                refreshChats.putExtra("chid", lanlaNixChat?.chid)
                ZohoLiveChat.getApplicationManager()?.application?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(refreshChats) }
                lanlaNixChat?.chid?.let {
                    chatViewModel.deleteMessage(it, Message.Type.Feedback)
                }
                lanlaNixChat?.chid?.let {
                    onReopenClick(
                        it,
                        enteredTextMessage,
                        time.toString()
                    )
                }
            }
        }
    }

    private fun handleSendButtonClickNoFormConfirmMasked(enteredTextMessage: String, dialog: DialogInterface, which: Int) {
        chatViewHolder.msgEditText.setText("")
        sendMessage(LiveChatUtil.getMaskedMessage(enteredTextMessage))
    }

}
