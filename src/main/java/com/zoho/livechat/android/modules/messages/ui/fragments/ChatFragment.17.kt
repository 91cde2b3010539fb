package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.DialogInterface
import android.os.Handler
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.livechat.android.R_2
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.ZohoLDContract
import com.zoho.livechat.android.ui.ChatViewHolder
import com.zoho.livechat.android.ui.adapters.DepartmentAdapterNoForm
import com.zoho.livechat.android.ui.fragments.BaseFragment
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener
import com.zoho.livechat.android.ui.listener.EndChatTimerListener
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener
import com.zoho.livechat.android.ui.listener.QueueTimerListener
import com.zoho.livechat.android.utils.DepartmentsUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull

class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, MessagesItemClickListener,EndChatTimerListener,
    View.OnTouchListener, MessagesWidgetListener,QueueTimerListener,ChatWaitingTimerListener {

    internal var lanlaNixChat: SalesIQChat? = null
    internal var currentChatId: String? = null // the chat id which is opened now
    internal var currentSuggestionsLayout: View? = null
    private var lastMessage: Message? = null
    private var pendingActionHandler: Handler? = null

    internal lateinit var chatViewHolder: ChatViewHolder

    private var chatLinearLayoutManager: LinearLayoutManager? = null

    private fun shouldHideInput(): Boolean {
        var hide = false
        val lastMessage = this.lastMessage
        if (isNotNull(lanlaNixChat) && isNotNull(chatLinearLayoutManager) && lastMessage != null) {
            // For bot attenders, hideForMessage is computed for every message, but department
            // forms skip the early return below and go straight to the status check.
            if (lanlaNixChat?.isBotAttender == true) {
                // A last message from this visitor hides input until a reply arrives.
                val hideForMessage = if (lastMessage.sender == LiveChatUtil.getAnnonID()) {
                    true
                } else if (lastMessage.isInputCard) {
                    // Input cards hide input unless their meta marks them as form messages.
                    lastMessage.meta?.isFormMessage != true
                } else if (lastMessage.meta != null && !lastMessage.isUnImplementedCard) {
                    val action = lastMessage.meta!!.action
                    if (action != null && action.equals("pending", ignoreCase = true)) {
                        val timeDiff = LDChatConfig.getServerTime() - lastMessage.serverTime
                        // A pending action hides input for 180000 ms after its server time; for
                        // example, a timeDiff of 60000 schedules a recheck in 120000 ms, and after
                        // that the action no longer hides input.
                        if (timeDiff < 180000) {
                            // Re-evaluate once the pending action expires
                            pendingActionHandler?.removeMessages(0)
                            pendingActionHandler?.sendEmptyMessageDelayed(0, 180000 - timeDiff)
                            true
                        } else {
                            false
                        }
                    } else {
                        lastMessage.meta!!.hideInput == true
                    }
                } else {
                    false
                }
                // Input stays visible unless the message waits for user input or hideForMessage is
                // true.
                if (!lastMessage.isDepartmentForm) {
                    val meta = lastMessage.meta
                    val waitsForUserInput = isNotNull(meta?.behaviour) && meta != null
                            && meta.behaviour.equals("wait_for_user_input", ignoreCase = true)
                            && ((meta.allowTyping == false && !lastMessage.isUnImplementedCard) || meta.hideCustomMessage)
                    if (!waitsForUserInput && !hideForMessage) {
                        return false
                    }
                }
            } else if (!shouldHideInputForFormMessage(lastMessage) && lastMessage.meta?.hideInput != true) {
                if (!isNotNull(lastMessage.meta?.behaviour)) {
                    return false
                }
                val meta = lastMessage.meta ?: return false
                if (!meta.behaviour.equals("wait_for_user_input", ignoreCase = true)
                    || meta.allowTyping != false || lastMessage.isUnImplementedCard
                ) {
                    return false
                }
            }
            // Even when a rule asks to hide input, chats in status 3 or 4 always keep it visible.
            hide = lanlaNixChat?.status != 4 && lanlaNixChat?.status != 3
        }
        return hide
    }

    private fun shouldHideInputForFormMessage(lastMessage: Message): Boolean {
        // Because && binds tighter than ||, the sender check and the Sending status check apply
        // together as one alternative, and all three alternatives require a form message.
        return (lastMessage.meta?.isFormMessage == true
                && (lastMessage.meta!!.fieldName == "department" || lastMessage.meta!!.inputCard?.type === Message.Type.Campaign
                || lastMessage.sender == LiveChatUtil.getAnnonID() && lastMessage.status == Message.Status.Sending))
    }

    internal fun showAlertDialog(
        content: String?,
        positiveButtonContent: String?,
        positiveButtonOnclickListener: DialogInterface.OnClickListener?,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        MobilistenAlertDialog.display(
            context,
            content = content,
            positiveButtonContent = positiveButtonContent,
            positiveButtonOnclickListener = positiveButtonOnclickListener,
            onDismissListener = onDismissListener
        )
    }

    private fun showDepartmentListDialog(
        chat: SalesIQChat?,
        message: String?,
        respondedMessage: Message.RespondedMessage?
    ) {
        LiveChatUtil.log("showDepartmentListDialog " + Log.getStackTraceString(Throwable()))
        // Resolution order: the given chat, then "temp_chid", then the current chat id, or
        // "trigger_temp_chid" when that id is null.
        lanlaNixChat = if (chat != null) chat else LiveChatUtil.getChat("temp_chid")

        if (lanlaNixChat == null) {
            lanlaNixChat = LiveChatUtil.getChat(
                currentChatId
                    ?: "trigger_temp_chid"
            )
        }

        if (isNotNull(lanlaNixChat)) {
            lanlaNixChat?.question = message
            val requireChatGDPRConsent = LiveChatUtil.requireChatGDPRConsent()
            // When chat GDPR consent is required, the conversation is not synced at this point.
            if (!requireChatGDPRConsent) {
                CursorUtility.syncConversation(lanlaNixChat)
            }
            // Statuses 5 and 6 select the template variant of the department filter.
            val isDepartmentTemplateType =
                lanlaNixChat?.status == 6 || lanlaNixChat?.status == 5
            val departments = DepartmentsUtil.getValidChatDepartments(
                isDepartmentTemplateType,
                null,
                lanlaNixChat?.convID
            )

            // A chat that already has a department skips selection, and status 6 is moved to 5
            // before the visitor is added.
            if (isNotNull(lanlaNixChat?.deptid) && !lanlaNixChat?.deptid.isNullOrEmpty()) {
                if (lanlaNixChat?.status == 6) {
                    lanlaNixChat?.status = 5
                    CursorUtility.syncConversation(lanlaNixChat)
                }
                val department = DepartmentsUtil.getDepartmentEntity(lanlaNixChat?.deptid)
                checkChatConsentAndCallAddVisitor(
                    lanlaNixChat,
                    lanlaNixChat?.question,
                    LiveChatUtil.getChatConsentConfig(),
                    department?.isOnline == true,
                    respondedMessage

                )
            } else if (departments.size == 1) {
                if (lanlaNixChat != null) {
                    lanlaNixChat?.deptid = departments.first().id
                }
                if (lanlaNixChat != null) {
                    lanlaNixChat?.departmentName = departments.first().name
                }
                // A status 6 chat is moved to 5 and synced even when consent is required.
                if (!requireChatGDPRConsent || lanlaNixChat?.status == 6) {
                    if (lanlaNixChat != null && lanlaNixChat?.status == 6) {
                        lanlaNixChat?.status = 5
                    }
                    CursorUtility.syncConversation(lanlaNixChat)
                }
                val department: Channel.Department? = DepartmentsUtil.getDepartmentEntity(departments.first().id)
                checkChatConsentAndCallAddVisitor(
                    lanlaNixChat,
                    lanlaNixChat?.question,
                    LiveChatUtil.getChatConsentConfig(),
                    department?.isOnline == true,
                    respondedMessage
                )
            } else if (!departments.isEmpty()) {
                val adapter = DepartmentAdapterNoForm(activity, departments)
                val builder = activity?.let { MobilistenAlertDialog.getAlertDialogBuilder(it) }

                val contentView = RelativeLayout(activity)
                contentView.setPadding(0, 0, 0, DeviceConfig.dpToPx(10f))
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                val listView = ListView(activity)
                listView.layoutParams = layoutParams
                listView.adapter = adapter
                listView.setDivider(null)
                contentView.addView(listView)

                val titleView = TextView(activity)
                titleView.setText(R_2.string.livechat_messages_department)
                titleView.setPadding(DeviceConfig.dpToPx(10f), DeviceConfig.dpToPx(20f), DeviceConfig.dpToPx(10f), 0)
                titleView.gravity = Gravity.CENTER
                titleView.textSize = 20f
                builder?.setCustomTitle(titleView)

                if (builder != null) {
                    builder.setView(contentView)
                }
                // The dialog is created before the click listener is set, so the listener can
                // dismiss it.
                val dialog = builder?.create()
                listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    val department = listView.getItemAtPosition(position) as Channel.Department
                    lanlaNixChat?.deptid = department.id
                    lanlaNixChat?.departmentName = department.name
                    if (!requireChatGDPRConsent || lanlaNixChat?.status == 6) {
                        if (lanlaNixChat != null && lanlaNixChat?.status == 6) {
                            lanlaNixChat?.status = 5
                        }
                        CursorUtility.syncConversation(lanlaNixChat)
                    }
                    checkChatConsentAndCallAddVisitor(
                        lanlaNixChat,
                        lanlaNixChat?.question,
                        LiveChatUtil.getChatConsentConfig(),
                        department.isOnline == true,
                        respondedMessage
                    )
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }

                // On cancel, the question is put back into the input when no suggestions layout is
                // shown. Chats outside status 5 and 6 have their conversation row deleted and the
                // reference dropped. Otherwise only the question is cleared.
                dialog?.setOnCancelListener(DialogInterface.OnCancelListener {
                    if (currentSuggestionsLayout == null) {
                        setMessageInputFieldText(chatViewHolder.msgEditText, lanlaNixChat?.question)
                    }
                    if (lanlaNixChat?.status != 6 && lanlaNixChat?.status != 5) {
                        setSendInputButtonState(false)
                        val contentResolver = activity?.contentResolver
                        if (contentResolver != null) {
                            CursorUtility.delete(
                                contentResolver,
                                ZohoLDContract.ChatConversation.contenturi,
                                "CHATID=?",
                                arrayOf(lanlaNixChat?.chid)
                            )
                        }
                        lanlaNixChat = null
                    } else {
                        lanlaNixChat?.question = ""
                    }
                })
                dialog?.show()
            } else {
                // With no valid departments, a status 5 or 6 chat returns to 6 and its question
                // message is removed. Any other chat is deleted along with the active chat PKID.
                if (lanlaNixChat != null &&
                    (lanlaNixChat?.status == 5 || lanlaNixChat?.status == 6)
                ) {
                    lanlaNixChat?.question = ""
                    lanlaNixChat?.status = 6
                    CursorUtility.syncConversation(lanlaNixChat)
                    lanlaNixChat?.chid?.let {
                        chatViewModel.deleteMessage(
                            it,
                            Message.Type.Question
                        )
                    }
                } else {
                    CursorUtility.delete(
                        activity?.contentResolver,
                        ZohoLDContract.ChatConversation.contenturi,
                        "CHATID=?",
                        arrayOf(lanlaNixChat?.chid)
                    )
                    lanlaNixChat = null
                    LiveChatUtil.removeActiveChatPKID()
                }
                // Runs in both branches, after the chat has been reset or removed.
                handleChat()
            }
        }
    }

}
