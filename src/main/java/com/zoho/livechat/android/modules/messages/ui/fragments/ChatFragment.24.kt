package com.zoho.livechat.android.modules.messages.ui.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.common.ui.entities.SalesIQError
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType
import com.zoho.livechat.android.modules.triggers.ui.TriggersHelper
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.AudioPlayer
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.salesiqembed.ktx.orFalse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// This part handles view creation, trigger-driven chat start, and teardown.
// It uses these members declared elsewhere in the class:
//   fun askGdprConsentPopUp(enteredMessage: String, positiveButtonClickListener: DialogInterface.OnClickListener)
//   private fun collectDataFromViewModel()
//   private suspend fun initializeRecyclerView(convID: String?, chatId: String?)
//   private fun loadMessagesToAdapter(messages: List<Message>)
//   private fun startChat(department: Channel.Department)
//   internal suspend fun waitForTriggerIfNeeded()
class ChatFragment :
    BaseFragment(),
    View.OnClickListener,
    TextWatcher,
    MessagesItemClickListener,
    EndChatTimerListener,
    View.OnTouchListener,
    MessagesWidgetListener,
    QueueTimerListener,
    ChatWaitingTimerListener {
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var chatViewModel: ChatViewModel
    var currentConversationId: String? = null
    var currentChatId: String? = null
    private var departmentName: String? = null
    private var departmentId: String? = null
    private lateinit var retainFirstMessageItemGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private var hasRetainFirstMessageItemGlobalLayoutListener = false
    private lateinit var mobilistenBroadcastReceiver: BroadcastReceiver
    var botTriggerWaitingJob: Job? = null

    companion object {
        private var unreadCount: Int? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Scoped to the activity, so this ViewModel outlives the fragment's view and is shared
        // with other fragments of the same activity.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
        activity?.let {
            // mobilistenBroadcastReceiver is lateinit and must be assigned before this point, or
            // access throws. The matching unregister is in onDestroyView, so the receiver lives
            // exactly as long as the view.
            LocalBroadcastManager.getInstance(
                requireActivity(),
            ).registerReceiver(
                mobilistenBroadcastReceiver,
                IntentFilter("receivelivechat"),
            )
        }
        val view = inflater.inflate(R.layout.siq_fragment_chat, container, false)
        chatViewHolder = ChatViewHolder(view)
        chatViewHolder.msgEditText?.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                restoreMessageTypingStateIfExists()
                setupBottomViewsOnFocusChange(hasFocus)
            }
        chatViewHolder.msgEditText?.setOnClickListener(
            ChatBottomViewClickListener(
                this,
            ),
        )
        if (arguments != null) {
            currentChatId = arguments?.getString("chid", null)
            // If convID is absent, the acknowledgement key is used as the conversation id.
            currentConversationId = arguments?.getString("convID", null) ?: arguments?.getString("acknowledgement_key", null)
            departmentId = arguments?.getString("department_id", null)
            departmentName = arguments?.getString("department_name", null)
            // Held in the companion object, so every ChatFragment instance shares it. It defaults
            // to 0 when the key is missing.
            unreadCount = arguments?.getInt("unreadCount", 0)
            // All trigger handling needs a non-empty conversation id. With a null or empty id,
            // only the recycler setup below runs.
            if (currentConversationId.isNotNullAndEmpty()) {
                if (arguments?.getBoolean(
                        "is_triggered_chat",
                    ) == true
                ) {
                    // Chat id fallback order is chid, then the conversation id, then
                    // "trigger_temp_chid".
                    chatViewModel.setAndRefreshCurrentConversationData(currentConversationId, currentChatId ?: currentConversationId ?: "trigger_temp_chid")
                }

                if (arguments?.getBoolean("initiate_trigger_api", false) == true) {
                    lifecycleScope.launch {
                        val customActionName = arguments?.getString("custom_action_name", null)
                        val actionTypeString =
                            arguments?.getString("action_type", null)
                        // A missing or unrecognised action_type is treated as Clicked.
                        val actionType = ActionType.from(actionTypeString ?: "clicked") ?: ActionType.Clicked

                        val result =
                            chatViewModel.initiateTriggerApi(
                                actionType = actionType,
                                conversationId = currentConversationId!!,
                                botId = arguments?.getString("bot_id", null),
                                language = LiveChatUtil.getLanguage(),
                                customActionName = customActionName,
                                hasChatId = arguments?.getBoolean("has_custom_chat_id") == true,
                                cachedTrigger = arguments?.getBoolean("should_use_trigger_cache") == true,
                                ignoreDelay = arguments?.getBoolean("ignore_delay") == true,
                                isWidgetInteraction = arguments?.getBoolean("is_widget_interaction", false).orFalse(),
                            )
                        if (result.isSuccess) {
                            // The start-chat flag is cleared on both success and failure, so a
                            // later recreation from these arguments does not repeat it.
                            arguments?.remove("is_from_start_chat")
                        } else {
                            val module = SalesIQError.Module.Trigger
                            val errorData =
                                result.error?.let {
                                    SalesIQError.getErrorData(
                                        it,
                                        module,
                                    )
                                } ?: SalesIQError.GeneralError
                            val error = result.error!! // will be of type error always
                            val recentWaitingChatDetails =
                                TriggersHelper.getWaitingChatDetails(
                                    currentConversationId,
                                )
                            // A toast is shown only when a waiting chat already has an attender
                            // and the error is not TriggerNotAvailable. No waiting chat details
                            // means no toast.
                            if (!(recentWaitingChatDetails?.attenderId == null) &&
                                errorData != SalesIQError.Trigger.TriggerNotAvailable
                            ) {
                                // A null or empty error message falls back to the generic failure
                                // string.
                                if (error.message.isNotNullAndEmpty()) {
                                    MobilistenUtil.showToast(error.message!!)
                                } else {
                                    MobilistenUtil.showToast(R.string.mobilisten_general_failure_error)
                                }
                            }
                            arguments?.remove("is_from_start_chat")
                            // Fall back to a fresh, editable chat with no messages
                            currentChatId = "temp_chid"
                            currentConversationId = null
                            chatViewHolder.msgEditText?.isEnabled = true
                            chatViewHolder.inputParentLayout.alpha = 1.0f
                            botTriggerWaitingJob?.cancel()
                            loadMessagesToAdapter(emptyList())
                        }

                        // This runs whether or not the trigger call succeeded. It needs both the
                        // flag and a non-empty action name.
                        if (arguments?.getBoolean("should_update_to_vts_socket") == true && customActionName.isNotNullAndEmpty()) {
                            UTSUtil.performCustomAction(customActionName)
                        }
                    }
                }
            }

            // This coroutine is separate from the trigger coroutine above. The recycler is built
            // only after waitForTriggerIfNeeded returns, using the ids current at that moment,
            // which the failure branch may have reset. With null arguments, neither the recycler
            // nor the ViewModel collection starts.
            lifecycleScope.launch {
                waitForTriggerIfNeeded()

                initializeRecyclerView(currentConversationId, currentChatId)

                collectDataFromViewModel()
            }
        }
        return view
    }

    override fun onDepartmentSelection(department: Channel.Department) {
        // When consent is required, the chat starts only from the dialog's positive button. The
        // entered message is empty because no text accompanies a department pick.
        if (LiveChatUtil.requireChatGDPRConsent()) {
            askGdprConsentPopUp(
                "",
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    startChat(department)
                },
            )
        } else {
            startChat(department)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag guards against touching the lateinit listener before it is assigned. Resetting
        // it prevents a second removal.
        if (hasRetainFirstMessageItemGlobalLayoutListener) {
            chatViewHolder.chatRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(
                retainFirstMessageItemGlobalLayoutListener,
            )
            hasRetainFirstMessageItemGlobalLayoutListener = false
        }

        DeviceConfig.setChatUILive(false, "temp_chid")

        // This runs on the application scope so the cleanup finishes after the fragment is gone.
        // Chats with status 3 or 4 are deleted only when conversations are not allowed from
        // LanlaNix.
        MobilistenCoroutine.applicationScope.launch {
            if (!LiveChatUtil.isConversationAllowedFromLanlaNix()) {
                val chat = LiveChatUtil.getChat(currentChatId)
                if (chat != null && (
                        chat.status == 4 || chat
                            .status == 3
                    )
                ) {
                    CursorUtility.deleteConversation(
                        MobilistenInitProvider.application()?.contentResolver,
                        chat.visitorid,
                        chat.chid,
                        true,
                        false,
                    )
                }
            }
        }

        AudioPlayer.closeMediaPlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The waiting job is cancelled with the view, not in onDestroy, so it never outlives the
        // views it updates.
        botTriggerWaitingJob?.cancel()
        activity?.let {
            LocalBroadcastManager.getInstance(
                requireActivity(),
            ).unregisterReceiver(mobilistenBroadcastReceiver)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onEmailTranscriptClick() {
        // With no stored visitor email, an empty string keeps the confirmation text formattable.
        val emailId = SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null) ?: ""
        // The positive button sends the transcript. The negative button only dismisses the dialog.
        MobilistenAlertDialog.display(
            context,
            null,
            getString(R.string.livechat_gdpr_emailconfirm, emailId),
            getString(R.string.livechat_gdpr_emailconfirm_send),
            { _: DialogInterface?, _: Int -> emailTranscript() },
            null,
            getString(R.string.mobilisten_email_confirmation_dialog_cancel_text),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            },
        )
    }
}
