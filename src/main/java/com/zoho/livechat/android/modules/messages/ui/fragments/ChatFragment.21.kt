package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {
    private var bannerText : String ?= null
    private var acknowledgementText : String ?= null
    private var showConnectWithOperator : Boolean = false
    private var lastMessage : Message?=null
    private var recordStarted = false
    internal lateinit var chatViewHolder : ChatViewHolder
    internal var currentChatId : String? = null
    internal var currentConversationId : String? = null
    internal var lanlaNixChat : SalesIQChat? = null
    internal var canShowReOpenLayout = false

    internal fun handleBottomView()
    {
        // Swipe gestures on messages are enabled only for status 2 with a non-bot attender; for
        // any other state the helper is detached.
        if(lanlaNixChat?.status == 2 && lanlaNixChat?.isBotAttender == false){
            messageItemTouchHelper.attachToRecyclerView(chatViewHolder.chatRecyclerView)
        } else{
            messageItemTouchHelper.attachToRecyclerView(null)
        }

        // Statuses 3 and 4 hide the input entirely and return early, so the trailing
        // setActionButtonState() is skipped for them.
        if(isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3)) {
            hideBottomView(this@ChatFragment)
            // Visibility is decided in an async callback, so the group may appear after this
            // method has already returned.
            chatViewModel.isMultipleChatRestrictedAsync { isRestricted ->
                if(isRestricted == true){
                    chatViewHolder.startConversationGroup.visibility = View.GONE
                }
                else{
                    val isChannelChatSupported = lanlaNixChat?.channel?.isChannelType == true
                    if(isChannelChatSupported){
                        chatViewHolder.startConversationGroup.visibility = View.GONE
                    } else{
                        chatViewHolder.startConversationGroup.visibility = View.VISIBLE
                        chatViewHolder.startConversationGroup.setOnClickListener { initResumedChat() }
                    }
                }
            }

            handleAdvertiseBadge()
            return
        } else {
            canShowReOpenLayout = true
            chatViewHolder.reopenGroup.visibility =  View.GONE
            // While audio recording is in progress, the recording view stays visible and is not
            // swapped back to the text input.
            if(!recordStarted){
                chatViewHolder.bottomLayout.visibility = View.VISIBLE
                chatViewHolder.recordAudioParentView.visibility = View.GONE
                chatViewHolder.inputParentLayout.visibility = View.VISIBLE
            }

            if (shouldHideInput()) {
                // The keyboard stays up only when the last message is an input card whose custom
                // message is not hidden; a null lastMessage always hides it.
                val shouldHideKeyboard = lastMessage==null || !(lastMessage?.isInputCard == true && lastMessage?.meta?.hideCustomMessage != true)
                if(shouldHideKeyboard){
                    LiveChatUtil.hideKeyboard(chatViewHolder.msgEditText)
                    if (lastMessage != null && lastMessage!!.meta?.hideCustomMessage == true) {
                        hideBottomView(this, true)
                    }
                }

                chatViewHolder.inputParentLayout.alpha = 0.38f
                // The watcher and editor action are removed as well as disabling the field, so no
                // text or Enter callbacks fire while input is hidden.
                chatViewHolder.msgEditText.removeTextChangedListener(this)
                chatViewHolder.msgEditText.setOnEditorActionListener(null)
                chatViewHolder.msgEditText.isEnabled = false
                setSendInputButtonState(true)

                chatViewModel.getLastOperatorMessage {
                    if (isNotNull(it?.meta)) {
                        // The draft is saved before the field is cleared, so typed text survives
                        // while the bot action is pending or an input card is shown.
                        if ("pending".equals(it?.meta?.action, true)) {
                            saveMessageDraft()
                            chatViewHolder.msgEditText.setText("")
                            chatViewHolder.msgEditText.setHint(R_2.string.livechat_bot_action_pending_wait)
                        } else if (isNotNull(it?.meta?.inputCard) && isNotNull(it?.meta?.inputCard?.type)) {
                            saveMessageDraft()
                            chatViewHolder.msgEditText.setText("")
                            chatViewHolder.msgEditText.setHint(R_2.string.livechat_bot_input_hint)
                        }
                    }
                    // This runs again inside the callback because the hint and state change after
                    // getLastOperatorMessage returns.
                    setActionButtonState()
                }
            } else {
                val waitingChatDetails = TriggersHelper.getWaitingChatDetails(currentConversationId)

                // Input is enabled only when no attender is waiting in the triggers helper, and
                // either the chat is not waiting on the start API with messages already present
                // (or there is no chat yet), or the newest message is a Campaign form card that is
                // not asking for a department.
                val shouldEnableInputAddition = waitingChatDetails?.attenderId == null && (
                        ((!isFromStartChatAPI() || chatViewModel.isChatOpeningApiInProgress == false)
                                && (lanlaNixChat == null || !(chatViewModel.messagesStateFlow.value as List<Message>?).isNullOrEmpty()))
                                || (chatViewModel.messagesStateFlow.value as List<Message>?)?.firstOrNull()?.let { message ->
                            message.meta?.isFormMessage == true &&
                                    message.meta?.fieldName != "department" &&
                                    message.meta?.inputCard?.type == Message.Type.Campaign
                        } == true)
                // Chats with status 1 or 2 and a non-empty visitor id also enable input, even if
                // the rule above fails.
                val createInputLayoutState = shouldEnableInputAddition || (isNotNull(lanlaNixChat) && (lanlaNixChat?.status == 2 || lanlaNixChat?.status == 1) && isNotNullAndEmpty(lanlaNixChat?.visitorid))
                if(createInputLayoutState){
                    chatViewHolder.inputParentLayout.alpha = 1f
                    chatViewHolder.msgEditText.alpha = 1f
                    chatViewHolder.msgEditText.isEnabled = true
                } else {
                    chatViewHolder.msgEditText?.isEnabled = false
                    chatViewHolder.inputParentLayout?.alpha = 0.38f
                    chatViewHolder.msgEditText?.alpha = 0.38f
                }

                chatViewHolder.msgEditText.addTextChangedListener(this)
                // Done, or a hardware Enter key-down, only hides the keyboard and consumes the
                // event; other actions return false so default handling applies.
                chatViewHolder.msgEditText.setOnEditorActionListener { v, actionId, event ->
                    if((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER))){
                        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(chatViewHolder.msgEditText.windowToken, 0)
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }

                if (lanlaNixChat != null && (lanlaNixChat?.status != 4)) {
                    // The draft is restored only when no reply or edit is active, so it never
                    // overwrites the reply or edit text.
                    if (!lanlaNixChat?.draft.isNullOrEmpty()
                        && (chatViewModel.replyMessageUId.value == null || chatViewModel.replyMessageUId.value!!.isEmpty())
                        && (chatViewModel.currentEditMessage.value?.uniqueID == null || chatViewModel.currentEditMessage.value?.uniqueID!!.isEmpty())){
                        setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.draft)
                    }
                }
                // true here matches the disabled-input branch above, which also passes true.
                setSendInputButtonState(!createInputLayoutState)
            }
        }
        setActionButtonState()
        handleAdvertiseBadge()
    }

    internal fun handleChat() {
        // When there is no chat yet, currentChatId is used, or "temp_chid" if that is null too, so
        // a non-null id is always registered.
        DeviceConfig.setChatUILive(DeviceConfig.getChatUILive(), if (isNotNull(lanlaNixChat)) lanlaNixChat?.chid else (currentChatId ?: "temp_chid"))
        handleBottomView()
        refreshChatList()
        setActionButtonState()
        setTitle()
        handleAppStatus()
        handleConnectedToBannerVisibility()
    }

    internal fun handleHandOffToOperatorBanner(messages : MutableList<Message>){
        showConnectWithOperator = false
        if(lanlaNixChat?.status == 2 && lanlaNixChat?.isBotAttender == true){
            // The first element is treated as the latest message; typing indicators (isTyping set)
            // never trigger the banner.
            var lastMessage = messages.firstOrNull()
            lastMessage?.let {
                if (it.isTyping == null && it.isBot && isNotNull(it.meta)) {
                    lastMessage = if (it.meta?.canHandOff == true) it else null
                    if(lastMessage!=null){
                        showConnectWithOperator = true
                        // Without a handOffConfiguration, bannerText and acknowledgementText keep
                        // their values from earlier calls.
                        if(lastMessage?.meta?.handOffConfiguration != null){
                            bannerText = lastMessage?.meta?.handOffConfiguration?.text
                            acknowledgementText = lastMessage?.meta?.handOffConfiguration?.acknowledgement
                        }
                    }
                }
            }
        }

        // The banner is shown only while online, even when hand-off is allowed.
        if(showConnectWithOperator && DeviceConfig.isConnectedToInternet()){
            chatViewHolder.botChatTransferLayout.visibility = View.VISIBLE
            if (!bannerText.isNullOrEmpty()) {
                chatViewHolder.botChatTransferTextView.text = bannerText
            }
            if(!acknowledgementText.isNullOrEmpty()){
                chatViewHolder.botChatTransferAcceptTextView.text = acknowledgementText
            }
            chatViewHolder.botChatTransferAcceptLayout.setOnClickListener(
                ChatBottomViewClickListener(
                    2,
                    this@ChatFragment
                )
            )
        } else{
            chatViewHolder.botChatTransferLayout.visibility = View.GONE
        }
    }

}
