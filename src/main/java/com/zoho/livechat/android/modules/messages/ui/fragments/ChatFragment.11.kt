package com.zoho.livechat.android.modules.messages.ui.fragments

import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.view.View
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.messaging.wms.common.WmsUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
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
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatFragment: BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    internal var lanlaNixChat: SalesIQChat? = null
    internal lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel
    private var isTriggeredChat = false
    private var recordAudioHandler: RecordAudioHandler? = null
    private var pendingActionHandler: Handler? = null
    private var predictHandler: Handler? = null

    inner class PendingActionHandler : Handler(Looper.getMainLooper()) {
        /**
         * Every message posted to this main-looper handler refreshes the bottom view, whatever its
         * what or payload.
         */
        override fun handleMessage(msg: android.os.Message) {
            handleBottomView()
        }
    }

    // Sets up the handlers and the separator, then joins, reopens or starts the conversation
    // depending on the chat state and the fragment arguments.
    private suspend fun initializeChatView() {
        predictHandler = PredictHandler()
        recordAudioHandler = RecordAudioHandler()
        pendingActionHandler = PendingActionHandler()
        if (chatViewHolder.bottomLayout != null) {
            // The separator is hidden for the dark theme. The name match ignores case.
            if (ResourceUtil.getThemeName(chatViewHolder.parentLayout.context).equals("DARK", true)) {
                chatViewHolder.separatorView.visibility = View.GONE
            } else {
                chatViewHolder.separatorView.visibility = View.VISIBLE
            }
        }
        if (isNotNull(lanlaNixChat)) {
            // Statuses 1, 5 and 6 go to the else branch, which may start or restore a
            // conversation. Every other status is handled here and never starts one.
            if (lanlaNixChat?.status != 1 && lanlaNixChat?.status != 5 && lanlaNixChat?.status != 6) {
                if (lanlaNixChat?.status == 7 && arguments?.getBoolean("join_proactive_chat", false) == true) {
                    checkChatConsentAndCallJoinProactive(lanlaNixChat, LiveChatUtil.getChatConsentConfig())
                } else if (lanlaNixChat?.status == 2) {
                    // Connects to WMS first if needed, so that the join below has a connection to
                    // use.
                    if (!LiveChatAdapter.isWmsConnectionLive()) {
                        LDChatConfig.connectToWMS()
                    }
                    if (lanlaNixChat?.chid != null && isNotNull(lanlaNixChat?.visitorid)) {
                        chatViewModel.join(lanlaNixChat?.chid!!, lanlaNixChat?.visitorid!!)
                    }
                } else if (lanlaNixChat?.status == 4) {
                    lanlaNixChat?.chid?.let { chid ->
                        chatViewModel.deleteFeedbackCardsIfExpired(chid)
                    }
                }
            } else {
                if (isNotNull(lanlaNixChat) && lanlaNixChat?.visitorid == null) {
                    val messages = chatViewModel.messagesStateFlow.value
                    if (messages?.firstOrNull()?.meta?.isFormMessage == true) {
                        chatViewModel.loadDraftIntoConversationAsync()
                    }
                }
                // This is non-null here, since the enclosing branch checked lanlaNixChat.
                val question = chatViewModel.getQuestion(lanlaNixChat!!.chid)
                if (lanlaNixChat?.visitorid == null && isNotNull(question) && question.status != Message.Status.Failure) {
                    if (!LiveChatUtil.isFormContextStarted()) {
                        val departmentEntity = DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)
                        // An offline department with a positive waiting time sends an offline
                        // request instead of starting a conversation.
                        if (departmentEntity?.isOnline == false && LiveChatUtil.getChatWaitingTime() > 0L) {
                            makeOfflineRequest(lanlaNixChat!!.chid)
                        } else if (isNotNull(lanlaNixChat?.chid) && !"temp_chid".equals(lanlaNixChat?.chid, true) && lanlaNixChat?.isTriggeredChat == false) {
                            // A join-proactive request is sent only when chid differs from convID
                            // and no join-proactive is stored or already requested. This keeps a
                            // second request from being made.
                            if (lanlaNixChat?.chid != lanlaNixChat?.convID && LDChatConfig.getJoinProActive() == null && !SalesIQCache.isJoinProactiveRequested()) {
                                makeJoinProactiveRequest(lanlaNixChat)
                            } else {
                                checkGdprAndStartNewConversation(lanlaNixChat, question, false)
                            }
                        } else if (("temp_chid".equals(lanlaNixChat?.chid, true) || lanlaNixChat?.isTriggeredChat == true) && isNotNull(lanlaNixChat?.deptid)) {
                            // Temporary or triggered chats are synced to storage before the
                            // conversation is started from them.
                            CursorUtility.syncConversation(lanlaNixChat)
                            checkGdprAndStartNewConversation(lanlaNixChat, question, false)
                        }
                    }
                } else if (arguments?.getString("question") == null) {
                    if (lanlaNixChat != null && lanlaNixChat!!.visitorid == null) {
                        loadQuestionIntoInput()
                    }
                } else if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (lanlaNixChat?.chid != null) {
                        val questionMessage = getNewMessageInstance(lanlaNixChat, requireArguments().getString("question"), type = Message.Type.Question)
                        checkGdprAndStartNewConversation(lanlaNixChat, questionMessage, true)
                    }
                } else {
                    loadEmptyChatWindow()
                }
            }
            // Reopens a closed chat when the fragment was asked to do so
            if ((lanlaNixChat?.status == 4 || lanlaNixChat?.status == 3) && arguments?.getBoolean("should_reopen_chat", false) == true) {
                // On the connected path this flag is not cleared here.
                chatViewModel.setChatOpeningApiInProgress(true)
                loadQuestionIntoInput()
                // The previous attender's details are blanked so the reopened chat does not carry
                // them over.
                lanlaNixChat?.attenderName = ""
                lanlaNixChat?.attenderEmail = ""
                lanlaNixChat?.attenderid = ""
                lanlaNixChat?.attenderImgkey = ""
                val message = getNewMessageInstance(lanlaNixChat, arguments?.getString("question"), LDChatConfig.getServerTime(), Message.Type.ReopenQuestion)
                // The reopen button is handled only when the built message has content. A null
                // question gives no reopen action.
                if (message?.content != null) {
                    handleReopenButtonClick()
                }
                if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (message?.content != null) {
                        withContext(Dispatchers.IO) {
                            CursorUtility.syncConversation(lanlaNixChat)
                        }
                        // The conversation starts only in the callback, after the reopen message
                        // has been added. The second argument is true when the first fully visible
                        // item is position 0.
                        chatViewModel.addMessageAsync(message, getFirstCompletelyVisibleItemPosition() == 0) {
                            checkGdprAndStartNewConversation(lanlaNixChat, message, false)
                        }
                    }
                } else {
                    // This clears the in-progress flag set above, because no request is made
                    // without a connection.
                    chatViewModel.setChatOpeningApiInProgress(false)
                    loadEmptyChatWindow()
                }
            }
        } else {
            // With no chat, a question passed in the arguments is sent right away once a
            // connection exists.
            chatViewHolder.messageLoadingView.visibility = View.GONE
            val question = loadQuestionIntoInput()
            handleChat()
            if (isNotNull(question) && isNotNull(arguments?.getString("question", null))) {
                if (LiveChatAdapter.isWmsConnectionLive() || WmsUtil.awaitForWmsConnectionStatus()) {
                    if (LiveChatUtil.requireChatGDPRConsent()) {
                        askGdprConsentPopUp(question) {
                            handleSendButtonClickNoForm(question)
                        }
                    } else if (BrandHelper.isPreChatFormApiEnabled(BrandComponent.Chat)) {
                        // If not every form message for the department has arrived, the question
                        // goes through the form flow.
                        if (!chatViewModel.isAllFormMessagesReceived(lanlaNixChat?.deptid)) {
                            handleSendButtonClick(question)
                        } else {
                            handleSendButtonClickNoForm(question)
                        }
                    } else {
                        handleSendButtonClickNoForm(question)
                    }
                } else {
                    loadEmptyChatWindow()
                }
            }
        }
        // The current chat is recorded, with "temp_chid" standing in when there is no chat.
        if (isNotNull(lanlaNixChat)) {
            LiveChatUtil.setCurrentChatPKID(lanlaNixChat?.pkid)
            LiveChatUtil.setCurrentChatID(lanlaNixChat?.chid)
        } else {
            LiveChatUtil.setCurrentChatID("temp_chid")
        }
    }
}
