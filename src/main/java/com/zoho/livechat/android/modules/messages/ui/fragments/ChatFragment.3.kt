package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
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
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.hide
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener, EndChatTimerListener, View.OnTouchListener, MessagesWidgetListener, QueueTimerListener, ChatWaitingTimerListener {

    var lanlaNixChat: SalesIQChat? = null

    private lateinit var chatViewHolder: ChatViewHolder
    private var currentSuggestionsLayout: View? = null

    private fun canShowActionButton(): Boolean {
        // Requires file sharing, status 2 and no bot attender; a null chat always gives false
        // because of the status check.
        return isFileSharingEnabled() && !(lanlaNixChat != null && lanlaNixChat!!.isBotAttender) && lanlaNixChat?.status == 2
    }

    private fun canShowMic(): Boolean {
        // The mic is offered only while the input is empty and no message is being edited, with
        // the same chat rules as the action button.
        return isMessageInputEmpty() && isVoiceMessageEnabled() && !(lanlaNixChat != null && lanlaNixChat!!.isBotAttender) && chatViewModel.currentEditMessage.value == null && lanlaNixChat?.status == 2
    }

    private class JoinProactiveClickableSpan internal constructor(private val mURL: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            LiveChatUtil.launchUrl(widget.context, mURL)
        }
    }

    private class ChatConsentClickableSpan internal constructor(private val mURL: String, private val fragment: ChatFragment) : ClickableSpan() {

        override fun onClick(widget: View) {
            LiveChatUtil.launchUrl(fragment.context, mURL)
        }
    }

    fun chaneEditReplyLayoutHeight(percentage: Float) {
        val params = (chatViewHolder.editOrReplyLayout.layoutParams as ConstraintLayout.LayoutParams)
        // The percentage is turned into a fraction of the parent height, for example 40 becomes
        // 0.4.
        params.matchConstraintPercentHeight = percentage / 100
        chatViewHolder.editOrReplyLayout.layoutParams = params
        // A zero percentage also forces the height to 0 and asks for a new layout so the layout
        // collapses fully.
        if (percentage == 0f) {
            chatViewHolder.editOrReplyLayout.layoutParams.height = 0
            chatViewHolder.editOrReplyLayout.requestLayout()
        }
    }

    private fun checkChatConsentAndCallJoinProactive(chat: SalesIQChat?, chatConsentConfig: Int) {
        val prefs = DeviceConfig.getPreferences()
        val prevGdprConsent = prefs?.getBoolean("chat_gdpr_consent", false)
        // A null preferences object gives a null flag rather than false, so the dialog is skipped
        // and the chat is joined straight away.
        if (chatConsentConfig == 1 && prevGdprConsent == false) {
            val title = getString(R.string.livechat_gdpr_chatconsent)
            val span = SpannableString(title)
            val chatLearnMore = getString(R.string.livechat_gdpr_learnmore)
            val chatConsentPolicyUrl: String? = LiveChatUtil.getChatConsentPolicyUrl()
            var spanText: SpannableString? = null
            if (!TextUtils.isEmpty(chatConsentPolicyUrl)) {
                spanText = SpannableString("$span $chatLearnMore")
                // The link span starts one character past the title to skip the joining space, so
                // only the learn-more text is clickable and tinted.
                spanText.setSpan(JoinProactiveClickableSpan(chatConsentPolicyUrl!!), span.length + 1, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), span.length + 1, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                spanText = span
            }
            MobilistenAlertDialog.display(
                context,
                getString(R.string.livechat_gdpr_chatconsent_title),
                spanText,
                getString(R.string.livechat_gdpr_chatconsent_accept),
                DialogInterface.OnClickListener { _, _ ->
                    saveConsentAndJoinProactiveChat(chat)
                },
                null,
                getString(R.string.livechat_gdpr_chatconsent_decline),
                DialogInterface.OnClickListener { dialog, _ ->
                    // Declining closes the proactive chat and clears its pending question
                    chat?.status = 7
                    chat?.question = ""
                    CursorUtility.syncConversation(lanlaNixChat)
                    dialog.dismiss()
                },
                ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red)
            )
        } else {
            // No consent is needed here, so the chat is joined directly.
            saveConsentAndJoinProactiveChat(chat)
        }
    }

    private fun checkChatConsentAndCallAddVisitor(chat: SalesIQChat?, question: String, chatConsentConfig: Int, chatPresentInCache: Boolean, respondedMessage: Message.RespondedMessage?) {
        val prefs = DeviceConfig.getPreferences()
        val prevGdprConsent = prefs?.getBoolean("chat_gdpr_consent", false)
        val messageTime =LDChatConfig.getServerTime()
        // Nothing happens without a current chat, not even the consent dialog.
        val currentChat = lanlaNixChat ?: return
        // The question message is built before any dialog, so accepting sends this same instance
        // with this server time.
        val questionMessage = Message.newInstance(currentChat.convID, currentChat.visitorid, currentChat.chid, Message.Type.Question, Message.Status.Sending, messageTime, "", question, messageTime, messageTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), respondedMessage)

        if (chatConsentConfig == 1 && prevGdprConsent == false) {
            var title = SpannableString(LiveChatUtil.getChatConsentContent())
            // An empty configured consent text falls back to the default consent string.
            if (title.length == 0) {
                title = SpannableString(getString(R.string.livechat_gdpr_chatconsent))
            }
            val chatLearnMore = getString(R.string.livechat_gdpr_learnmore)
            val chatConsentPolicyUrl = LiveChatUtil.getChatConsentPolicyUrl()
            val spanText: SpannableString

            if (!TextUtils.isEmpty(chatConsentPolicyUrl)) {
                spanText = SpannableString("$title $chatLearnMore")
                spanText.setSpan(ChatConsentClickableSpan(chatConsentPolicyUrl, this), title.length + 1, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(ForegroundColorSpan(ResourceUtil.fetchAccentColor(activity)), title.length + 1, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                spanText = title
            }

            var positiveButtonText = LiveChatUtil.getChatConsentPositiveButtonContent()
            var negativeButtonText = LiveChatUtil.getChatConsentNegativeButttonContent()

            // Null or empty configured button labels fall back to the default accept and decline
            // strings.
            if (positiveButtonText == null || positiveButtonText.length == 0) {
                positiveButtonText = activity?.getString(R.string.livechat_gdpr_chatconsent_accept)
            }

            if (negativeButtonText == null || negativeButtonText.length == 0) {
                negativeButtonText = activity?.getString(R.string.livechat_gdpr_chatconsent_decline)
            }

            MobilistenAlertDialog.display(
                context, getString(R.string.livechat_gdpr_chatconsent_title), spanText,
                positiveButtonText, DialogInterface.OnClickListener { _, _ ->
                    setChatConsentAcceptedAndSyncConversation()
                    // The second argument is true only when the first completely visible item is
                    // at position 0.
                    chatViewModel.addMessageAsync(questionMessage, firstCompletelyVisibleItemPosition == 0)
                    CursorUtility.syncConversation(currentChat)

                    if (chat != null) {
                        // A chat that is not cached and has a positive waiting time goes through
                        // the offline request instead of starting a conversation.
                        if (!chatPresentInCache && LiveChatUtil.getChatWaitingTime() > 0) {
                            lifecycleScope.launch {
                                makeOfflineRequest(chat.chid)
                            }
                        } else {
                            checkGdprAndStartNewConversation(chat, questionMessage, false)
                        }
                    }

                    refreshChatList()
                },
                null, negativeButtonText,
                DialogInterface.OnClickListener { dialog, _ ->
                    arguments?.remove("is_from_start_chat")
                    dialog.dismiss()
                    // The question goes back into the input only when no suggestions layout is
                    // shown; otherwise the send button is just disabled.
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, question)
                    } else {
                        setSendInputButtonState(false)
                    }
                },
                ResourceUtil.getColorAttribute(context, R.attr.siq_chillie_red),
                DialogInterface.OnCancelListener {
                    // Puts the unsent question back into the input field
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, question)
                    }
                }
            )
        } else {
            // Without a consent prompt the question is added before the list is refreshed and the
            // conversation is started.
            chatViewModel.addMessageBlocking(questionMessage)
            refreshChatList()

            if (chat != null) {
                if (!chatPresentInCache && LiveChatUtil.getChatWaitingTime() > 0) {
                    lifecycleScope.launch {
                        makeOfflineRequest(chat.chid)
                    }
                } else {
                    checkGdprAndStartNewConversation(chat, questionMessage, false)
                }
            }
        }
    }

    private fun checkGdprAndStartNewConversation(chat: SalesIQChat?, question: Message?, insertMessage: Boolean) {
        // This GDPR check is separate from the chat consent above; without acceptance no
        // conversation is started here.
        if (LiveChatUtil.requireChatGDPRConsent()) {
            askGdprConsentPopUp(question?.content) { _, _ ->
                currentSuggestionsLayout.hide()
                setChatConsentAcceptedAndSyncConversation()
                startNewConversation(chat, question, insertMessage)
            }
        } else {
            startNewConversation(chat, question, insertMessage)
        }
    }

    companion object
}
