/*
 * Routes one local-broadcast intent to the chat screen. run reads the "message" extra and walks an
 * if/else chain in which the first matching action handles it and returns, so the order of the
 * branches matters. Most branches call straight into the fragment. refreshChat, endChatTimer and
 * validateConversationForDeletion first look the chat record up through LiveChatUtil on the IO
 * dispatcher, then update the fragment's chat, ids, adapter, timers and dialogs on the calling
 * context. The fragment's lanlaNixChat, currentChatId and currentConversationId are the shared
 * state that these paths read and rewrite.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.api.GDPRTranslationConsent
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.setSubTitleWithTypeface
import com.zoho.salesiqembed.ktx.toIntOrZero
import com.zoho.salesiqembed.ktx.toLongOrZero
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles an intent received by [ChatFragment]'s broadcast receiver; chat lookups run on [Dispatchers.IO].
 */
internal class ChatFragmentReceiveAction(private val intent: Intent, private val fragment: ChatFragment) {
    /**
     * Every action except triggered_chat is matched ignoring case; triggered_chat needs an exact
     * match. A null or unknown action falls through every branch and does nothing. The six actions
     * tested before the status-4 check always run, and every action after it is skipped while the
     * current chat has status 4.
     */
    suspend fun run() {
        val action = intent.getStringExtra("message")
        // The literal is the receiver, so a null action just compares unequal instead of throwing.
        if ("refreshchat".equals(action, ignoreCase = true)) {
            refreshChat()
            return
        } else if (action.isNotNull() && action.equals("refreshchatlist", ignoreCase = true)) {
            fragment.refreshChatList()
            fragment.handleBottomView()
            return
        } else if ("appstatus".equals(action, ignoreCase = true)) {
            fragment.handleAppStatus()
            return
        } else if (action == "triggered_chat") {
            val ownerId = intent.getStringExtra("bot_id")
            val ownerName = intent.getStringExtra("bot_name")
            val isIntelligentTrigger = intent.getBooleanExtra("is_intelligent_trigger", false)
            LiveChatUtil.log("AnnonId 1 ChatFragment received " + ownerId + " " + TriggersHelper.getWaitingChatDetails(
                fragment.currentConversationId
            ) + " " + intent.extras.toString())
            // A failure acknowledgement only cancels the bot waiting job when its key equals the
            // current conversation id; a failure for another conversation falls through to the
            // checks below.
            if (intent.getBooleanExtra("update_as_failed", false) && intent.getStringExtra("acknowledgement_key") == fragment.currentConversationId) {
                fragment.botTriggerWaitingJob?.cancel()
                return
            }
            // Stores the owner for the current conversation so that a later triggered_chat whose
            // bot_id matches can be resolved by the attenderId branch below.
            if (intent.getBooleanExtra("has_to_wait", false)) {
                TriggersHelper.addWaitingChatDetails(fragment.currentConversationId, WaitingChatDetails(ownerId, ownerName, isIntelligentTrigger))
                fragment.waitForTriggerIfNeeded()
                return
            } else if (intent.getBooleanExtra("must_force_load_triggered_chat", false) || !intent.getStringExtra("acknowledgement_key").isNullOrEmpty()) {
                fragment.loadTriggeredChat(intent.getStringExtra("acknowledgement_key"))
                return
            } else if (TriggersHelper.getWaitingChatDetails(fragment.currentConversationId)?.attenderId == ownerId || isIntelligentTrigger) {
                TriggersHelper.removeWaitingChatDetails(fragment.currentConversationId)
                fragment.loadTriggeredChat(fragment.currentConversationId)
                fragment.botTriggerWaitingJob?.cancel()
                fragment.chatViewHolder.msgEditText?.isEnabled = true
                fragment.chatViewHolder.inputParentLayout.alpha = 1f
                return
            } else {
                return
            }
        } else if ("validate_conversation_for_deletion".equals(action, ignoreCase = true)) {
            // Launched in the fragment's lifecycle scope, so run returns at once while the IO
            // lookup and the dialog follow later, and the work is cancelled when that lifecycle
            // ends.
            fragment.lifecycleScope.launch {
                validateConversationForDeletion(fragment)
            }
            return
        } else if ("show_keyboard_in_chat_window".equals(action, ignoreCase = true)) {
            fragment.showKeyboard()
            return
        } else if (fragment.lanlaNixChat?.status == 4) {
            return
        } else if ("closeui".equals(action, ignoreCase = true)) {
            try {
                // Failures while finishing the activity are logged rather than propagated to the
                // receiver.
                fragment.getActivity()?.finish()
            } catch (ex: Throwable) {
                LiveChatUtil.log(ex)
            }
            return
        } else if ("setTitle".equals(action, ignoreCase = true)) {
            fragment.setTitle()
            return
        } else if ("chattimerstart".equals(action, ignoreCase = true)) {
            // Both extras arrive as strings and go through the OrZero helpers before the timer is
            // started.
            val endTimerStartTime = intent.getStringExtra("endtimerstart").toLongOrZero()
            val endTimerDuration = intent.getStringExtra("endtimertime").toIntOrZero()
            val chatId = intent.getStringExtra("chid")
            fragment.handleEndChatStartTimer(endTimerStartTime, endTimerDuration)
            // After the timer starts, a refreshchat broadcast for the same chid is sent; it is
            // skipped when the application manager or its application is null.
            val refreshIntentToBeSent = Intent("receivelivechat")
            refreshIntentToBeSent.putExtra("message", "refreshchat")
            refreshIntentToBeSent.putExtra("chid", chatId)
            ZohoLiveChat.getApplicationManager()?.application?.let { application -> LocalBroadcastManager.getInstance(application).sendBroadcast(refreshIntentToBeSent) }
            return
        } else if ("endchattimer".equals(action, ignoreCase = true)) {
            endChatTimer()
            return
        } else if ("ontyping".equals(action, ignoreCase = true)) {
            val ontypingchid = intent.getStringExtra("chid")
            val isTyping = intent.getBooleanExtra("typing", false)
            // The typing subtitle shows only when the event's chid equals the current chat's
            // rchatid ignoring case, typing is true and the status is neither 4 nor 3. Any other
            // event clears the subtitle, including a typing event for another chat.
            if (fragment.lanlaNixChat.isNotNull() && ontypingchid != null && ontypingchid.equals(fragment.lanlaNixChat?.rchatid, ignoreCase = true) && isTyping && (fragment.lanlaNixChat == null || fragment.lanlaNixChat?.status != 4) && (fragment.lanlaNixChat == null || fragment.lanlaNixChat?.status != 3)) {
                fragment.toolbar?.setSubTitleWithTypeface(R.string.livechat_messages_operator_typing)
            } else {
                fragment.toolbar?.subtitle = null
            }
            return
        } else if ("wmsconnect".equals(action, ignoreCase = true)) {
            // Reconnection first resets the send and action buttons and the subtitle, and reloads
            // the list, before syncing.
            fragment.setSendInputButtonState(false)
            fragment.setActionButtonState()
            fragment.actionBar?.subtitle = null
            fragment.refreshChatList()
            fragment.chatViewHolder.handleNoInternetLayout()
            if (DeviceConfig.isConnectedToInternet()) {
                // && binds tighter than ||, so this reads (chat and visitorid present) or status
                // 7. Status 7 can only match on a non-null chat, so the !! below holds either way.
                // Status 7 also asks the sync to update the last-message time.
                if (fragment.lanlaNixChat.isNotNull() && fragment.lanlaNixChat?.visitorid.isNotNull() || fragment.lanlaNixChat?.status == 7) {
                    fragment.chatViewModel.syncMessagesTranscript(
                        fragment.lanlaNixChat!!.convID,
                        fragment.lanlaNixChat!!.visitorid,
                        fragment.lanlaNixChat!!.chid,
                        fragment.lanlaNixChat!!.rchatid,
                        shouldUpdateLastMsgTime = fragment.lanlaNixChat?.status == 7,
                        messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.Reconnection,
                        isJoiningChat = false,
                    )
                }
                // The hand-off banner is re-evaluated only when online, and only once the state
                // flow holds a non-null list.
                val messagesList = fragment.chatViewModel.messagesStateFlow.value
                if (messagesList != null) {
                    fragment.handleHandOffToOperatorBanner(messagesList)
                }
            }
            return
        } else if ("networkstatus".equals(action, ignoreCase = true)) {
            fragment.handleBottomView()
            fragment.chatViewHolder.handleNoInternetLayout()
            if (DeviceConfig.isConnectedToInternet()) {
                // Same condition as wmsconnect, but isJoiningChat stays true until the view model
                // reports that its initial transcript call completed, and the bottom view is
                // refreshed instead of the buttons.
                if (fragment.lanlaNixChat.isNotNull() && fragment.lanlaNixChat?.visitorid.isNotNull() || fragment.lanlaNixChat?.status == 7) {
                    fragment.chatViewModel.syncMessagesTranscript(
                        fragment.lanlaNixChat?.convID,
                        fragment.lanlaNixChat?.visitorid,
                        fragment.lanlaNixChat!!.chid,
                        fragment.lanlaNixChat?.rchatid,
                        shouldUpdateLastMsgTime = fragment.lanlaNixChat?.status == 7,
                        isJoiningChat = !fragment.chatViewModel.isInitialTranscriptCallCompleted(),
                        messageSyncType = SyncMessagesTranscriptUseCase.MessageSyncType.Reconnection,
                    )
                }
                val messagesList = fragment.chatViewModel.messagesStateFlow.value
                if (messagesList != null) {
                    fragment.handleHandOffToOperatorBanner(messagesList)
                }
            }
            return
        } else if (action != null && action.equals("wms_status_change", true)) {
            fragment.chatViewHolder.handleNoInternetLayout()
            return
        }
    }


    /**
     * Does nothing unless the intent carries a chid or a conversation_id. Each reload below keeps
     * the previous chat when the lookup returns null, through the ?: fallback.
     */
    private suspend fun refreshChat() {
        val chatId: String? = intent.getStringExtra("chid")
        val conversationId: String? = intent.getStringExtra("conversation_id")
        val prevStatus = fragment.lanlaNixChat?.status
        if (chatId.isNotNull() || conversationId.isNotNull()) {
            // Adopts the chid when it equals the current chat id. It also adopts it when no chat
            // id is set, the current chat is a "temp_chid" placeholder or a triggered chat, and no
            // form context has started. A sentmail intent never takes this path; otherwise only
            // the options menu is invalidated.
            if ((fragment.currentChatId.isNotNull() && fragment.currentChatId == chatId || fragment.currentChatId == null && (fragment.lanlaNixChat?.chid.equals("temp_chid", ignoreCase = true) || fragment.lanlaNixChat?.isTriggeredChat() == true) && !LiveChatUtil.isFormContextStarted()) && !intent.hasExtra("sentmail")
            ) {
                fragment.lanlaNixChat = withContext(Dispatchers.IO) { loadChatByChid(chatId) } ?: fragment.lanlaNixChat
                // The intent's chid becomes the current chat id even when the lookup returned null
                // and the old chat was kept.
                LiveChatUtil.setCurrentChatID(chatId)
                if (fragment.lanlaNixChat.isNotNull()) {
                    if (fragment.lanlaNixChat?.chid.isNotNull()) {
                        fragment.currentChatId = fragment.lanlaNixChat?.chid
                    }
                }
            } else {
                fragment.getActivity()?.invalidateOptionsMenu()
            }
            var conversationLoaded = false
            // Matches the current conversation id exactly or the chat's convID ignoring case. When
            // neither matches, conversationLoaded stays false and the menu is invalidated below as
            // well.
            if (conversationId != null && conversationId.isNotEmpty()) {
                if (fragment.currentConversationId.isNotNull() && fragment.currentConversationId == conversationId || (fragment.lanlaNixChat.isNotNull() && fragment.lanlaNixChat?.convID.equals(
                        conversationId, ignoreCase = true
                    ))
                ) {
                    fragment.lanlaNixChat = withContext(Dispatchers.IO) { loadChatByConvId(conversationId) } ?: fragment.lanlaNixChat
                    if (fragment.lanlaNixChat.isNotNull()) {
                        if (fragment.lanlaNixChat?.chid.isNotNull()) {
                            fragment.currentChatId = fragment.lanlaNixChat?.chid
                        }
                    }
                    conversationLoaded = true
                }
            }

            if (!conversationLoaded) {
                fragment.getActivity()?.invalidateOptionsMenu()
            }
            // The chat is looked up by chid again once its chid equals the intent's chid, possibly
            // right after the loads above; this is the only step here that resets the title.
            // Kotlin's equals also treats two null chid values as equal.
            if (fragment.lanlaNixChat.isNotNull() && chatId.equals(fragment.lanlaNixChat?.chid, ignoreCase = true)) {
                fragment.lanlaNixChat = withContext(Dispatchers.IO) { reloadChatByChid(chatId) } ?: fragment.lanlaNixChat
                fragment.setTitle()
            }
            if (fragment.lanlaNixChat.isNotNull()) {
                // The view model and the adapter are pointed at the chat on every refresh. The
                // whole list is redrawn only when the status differs from the one read at entry;
                // for example, a null prevStatus (no chat before) against a loaded status.
                fragment.chatViewModel.setAndRefreshCurrentConversationData(fragment.lanlaNixChat!!.convID, fragment.lanlaNixChat!!.chid)
                fragment.messagesAdapter?.setLanlaNixChat(fragment.lanlaNixChat)
                if (prevStatus != fragment.lanlaNixChat?.status) {
                    fragment.messagesAdapter?.notifyDataSetChanged()
                }
            }
            // Exactly one follow-up runs, chosen in this order: endchat, sentmail,
            // StartWaitingTimer, EndWaitingTimer or show_connected_to_banner, and otherwise a
            // plain handleChat.
            if (fragment.lanlaNixChat.isNotNull() && chatId.equals(fragment.lanlaNixChat?.chid, ignoreCase = true)) {
                // Ending tears down message actions, recording, all three timers, the keyboard and
                // any open alert dialog. handleChat then redraws the ended state and the list
                // scrolls to the bottom.
                if (intent.hasExtra("endchat")) {
                    fragment.chatViewModel.resetMessageActionState()
                    fragment.chatViewHolder.timerLayout.visibility = View.GONE
                    fragment.stopRecording()
                    fragment.resetRecordAudioView()
                    fragment.resetRecordAudioTimer()
                    fragment.waitingTimer?.cancel()
                    fragment.endChatTimer?.cancel()
                    fragment.queueTimer?.cancel()
                    LiveChatUtil.hideKeyboard(fragment.chatViewHolder.msgEditText)
                    fragment.handleChat()
                    fragment.messagesAdapter?.notifyDataSetChanged()
                    fragment.scrollToBottom()
                    if (fragment.displayedAlertDialog != null && fragment.displayedAlertDialog!!.isShowing) {
                        fragment.displayedAlertDialog!!.dismiss()
                    }
                } else if (intent.hasExtra("sentmail")) {
                    // The boolean value of sentmail, not just its presence, picks the success or
                    // failure toast.
                    if (intent.getBooleanExtra("sentmail", false)) Toast.makeText(
                        fragment.getContext(), R.string.livechat_messages_email_success, Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        fragment.getContext(), R.string.livechat_messages_email_failure, Toast.LENGTH_SHORT
                    ).show()
                    fragment.refreshChatList()
                } else if (intent.hasExtra("StartWaitingTimer")) {
                    // The waiting timer starts only when both the chat's start time and the
                    // configured waiting time are above 0. Otherwise, if canShowQueue returns
                    // false, the queue view is hidden and its timer cancelled; a null result
                    // leaves the queue unchanged.
                    if (fragment.lanlaNixChat.isNotNull() && fragment.lanlaNixChat!!.waitingTimerStartTime > 0 && LiveChatUtil.getChatWaitingTime() > 0) {
                        fragment.handleWaitingTimer(fragment.lanlaNixChat!!.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
                    } else if (fragment.lanlaNixChat?.canShowQueue() == false) {
                        fragment.chatViewHolder.queueParent.visibility = View.GONE
                        fragment.queueTimer?.cancel()
                    }
                    fragment.handleChat()
                } else if (intent.hasExtra("EndWaitingTimer") || intent.hasExtra("show_connected_to_banner")) {
                    if (intent.hasExtra("EndWaitingTimer")) {
                        fragment.waitingTimer?.cancel()
                    }
                    fragment.handleChat()
                    // The connected-to banner needs both the flag and a non-null attender_name.
                    if (intent.hasExtra("show_connected_to_banner") && intent.getStringExtra("attender_name").isNotNull()) {
                        fragment.handleConnectedToBannerVisibility(true, intent.getStringExtra("attender_name"))
                    }
                } else {
                    fragment.handleChat()
                }

                // A consent config of 2 gives accept and decline buttons, and decline gets a
                // listener built with 0. Any other value gives one okay button and no negative
                // listener.
                if (intent.getBooleanExtra("istranslated", false)) {
                    val lang: String? = intent.getStringExtra("lang")
                    val isConsentRequired: Boolean = LiveChatUtil.getGoogleTranslateConsentConfig() == 2
                    val msgSpannable = SpannableString(fragment.getString(R.string.livechat_gdpr_googletranslate_concent))
                    val learnMoreText = fragment.getString(R.string.livechat_gdpr_learnmore)
                    val privacyPolicyUrl = LiveChatUtil.getGoogleTranslateConsentPolicyUrl()
                    var messageText: SpannableString? = msgSpannable
                    if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                        // With a policy URL, a space and the learn-more text are appended and
                        // marked clickable and accent-coloured. For example, a 40-character
                        // message and a 10-character label give spans from 41 to 51, so the space
                        // at index 40 stays plain.
                        messageText = SpannableString("$msgSpannable $learnMoreText")
                        messageText.setSpan(PolicyClickableSpan(privacyPolicyUrl, fragment), msgSpannable.length + 1, messageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        messageText.setSpan(ForegroundColorSpan(ResourceUtil.fetchAccentColor(fragment.activity)), msgSpannable.length + 1, messageText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    // The dialog is kept on the fragment, so a later endchat refresh can dismiss
                    // it.
                    fragment.displayedAlertDialog = MobilistenAlertDialog.display(
                        fragment.getActivity(),
                        fragment.getString(R.string.livechat_gdpr_googletranslate_concent_title),
                        messageText,
                        if (isConsentRequired) {
                            fragment.getString(R.string.livechat_gdpr_chatconsent_accept)
                        } else {
                            fragment.getString(R.string.livechat_gdpr_chatconsent_okay)
                        },
                        ReceiverDialogClickListener(fragment, isConsentRequired, lang),
                        null,
                        if (isConsentRequired) {
                            fragment.getString(R.string.livechat_gdpr_chatconsent_decline)
                        } else {
                            null
                        },
                        if (isConsentRequired) {
                            ChatDialogStringClickListener(fragment, lang, 0)
                        } else {
                            null
                        },
                        ResourceUtil.getColorAttribute(fragment.getActivity(), R.attr.siq_chillie_red),
                        null,
                        null,
                    )
                }
            } else if (intent.hasExtra("offlinecase")) {
                // Reached only when the chat does not match the intent's chid. This lookup is not
                // moved to IO and has no fallback, so a missing chat leaves lanlaNixChat null.
                fragment.lanlaNixChat = LiveChatUtil.getChat(chatId)
                fragment.handleChat()
            }
        }
    }

    /**
     * Acts only when chat_id matches the current chat id or acknowledgement_key matches the
     * current conversation id. It then hides and cancels the running timer before reloading the
     * chat.
     */
    private suspend fun endChatTimer() {
        if (fragment.currentChatId != null && fragment.currentChatId == intent.getStringExtra("chat_id") || fragment.currentConversationId != null && fragment.currentConversationId == intent.getStringExtra("acknowledgement_key")) {
            fragment.chatViewHolder.timerLayout.visibility = View.GONE
            fragment.endChatTimer?.cancel()

            if (!fragment.currentChatId.isNullOrEmpty() && fragment.currentChatId == intent.getStringExtra("chat_id")) {
                // A matching non-empty chat id reloads by current chat id on IO. Otherwise the
                // chat is looked up by acknowledgement key, including when both ids are empty
                // strings.
                applyEndChat(withContext(Dispatchers.IO) { loadEndedChat(fragment) })
            } else {
                applyEndChat(LiveChatUtil.getChatFromConvID(intent.getStringExtra("acknowledgement_key")))
            }
        }
    }

    /**
     * Assigns the chat even when it is null, then restarts the end-chat timer from the chat's
     * stored start time and end time converted by the OrZero helpers, and reloads the list.
     */
    private fun applyEndChat(chat: SalesIQChat?) {
        fragment.lanlaNixChat = chat
        val endTimerStartTime = fragment.lanlaNixChat?.timerStartTime.toLongOrZero()
        val endTimerDuration = fragment.lanlaNixChat?.timerEndTime.toIntOrZero()
        fragment.handleEndChatStartTimer(endTimerStartTime, endTimerDuration)
        fragment.refreshChatList()
    }



    /**
     * Lookup wrappers that refreshChat and endChatTimer call inside withContext(Dispatchers.IO).
     */
    private fun loadChatByChid(chatId: String?): SalesIQChat? = LiveChatUtil.getChat(chatId)

    private fun loadChatByConvId(conversationId: String): SalesIQChat? = LiveChatUtil.getChatFromConvID(conversationId)

    private fun reloadChatByChid(chatId: String?): SalesIQChat? = LiveChatUtil.getChat(chatId)

    /**
     * Reads currentChatId when it runs, not when endChatTimer checked it.
     */
    private fun loadEndedChat(fragment: ChatFragment): SalesIQChat? = LiveChatUtil.getChat(fragment.currentChatId)

    /**
     * The conversation was deleted on the server: the visitor is told, and the chat closes.
     */
    private suspend fun validateConversationForDeletion(fragment: ChatFragment) {
        // Without a conversation_id extra the current conversation is checked; an intent for any
        // other conversation, or with no id at all, is ignored.
        val conversationId = intent.getStringExtra("conversation_id") ?: fragment.currentConversationId
        if (conversationId == null || conversationId != fragment.currentConversationId) return
        // Absence is judged only by the local lookup returning null. Dismissing the dialog,
        // whether by its button or otherwise, finishes the activity.
        val stillExists = withContext(Dispatchers.IO) { LiveChatUtil.getChatFromConvID(conversationId) } != null
        if (!stillExists) {
            MobilistenAlertDialog.display(
                fragment.context,
                content = fragment.getString(R.string.mobilisten_conversation_deleted),
                positiveButtonContent = fragment.getString(R.string.mobilisten_common_okay),
                positiveButtonOnclickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                onDismissListener = DialogInterface.OnDismissListener { fragment.activity?.finish() },
            )
        }
    }


}
