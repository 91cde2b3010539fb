/*
 * A bottom sheet listing what the visitor may do with one held message. The host sets the chat and
 * message, then calls the six-argument show, which builds the action list and only then attaches
 * the sheet. onCreateView hands that list to the adapter. A tapped row goes through
 * onOperationSelected to the Callback, and then the sheet closes. Because the list is computed
 * before the view exists, show must run first.
 */
package com.zoho.livechat.android.modules.messages.ui.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.MobilistenMessageActionsListBinding
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The actions of a message the visitor held: reply, edit and delete (their own, sent messages of
 * an open chat) and copy.
 */
class MessageActionsBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Told which action was chosen.
     */
    fun interface Callback {
        /**
         * Receives the chosen action together with the message it applies to.
         */
        fun onMessageOperationSelected(data: MessageOperationData)
    }

    data class MessageOperationData(
        val message: Message?,
        val messageAction: MessageAction,
    )

    /**
     * Null when the sheet is made by the no-argument constructor; a tap then only dismisses the
     * sheet.
     */
    private var callback: Callback? = null
    private var chat: SalesIQChat? = null
    private var message: Message? = null
    /**
     * Filled by show and read by onCreateView, always in the order Reply, Edit, Copy, Delete.
     */
    private var operations: List<MessageAction> = emptyList()

    constructor(callback: Callback) : this() {
        this.callback = callback
    }

    fun setChat(chat: SalesIQChat?) {
        this.chat = chat
    }

    fun setMessage(message: Message) {
        this.message = message
    }

    /**
     * Shows the actions that apply to the message; the composer loses the keyboard meanwhile.
     */
    fun show(manager: FragmentManager, tag: String?, canEdit: Boolean, canDelete: Boolean, canReply: Boolean, editText: EditText?) {
        // Without a message nothing is shown.
        val message = message ?: return
        val isOwn = message.sender == LiveChatUtil.getAnnonID()
        // An action that changes the chat needs the chat's status to equal 2, a non-empty uniqueID
        // and a message not deleted. A message lacking any of these can get at most Copy.
        val isLive = chat?.status == 2 && !message.uniqueID.isNullOrEmpty() && !message.isDeleted
        operations = buildList {
            if (canReply && isLive) add(MessageAction.Reply)
            if (canEdit && isOwn && isLive && message.messageType == Message.Type.Text) add(MessageAction.Edit)
            // Copy depends on content alone, so it is offered even in a closed chat or on someone
            // else's message.
            if (!message.content.isNullOrEmpty()) add(MessageAction.Copy)
            if (canDelete && isOwn && isLive) add(MessageAction.Delete)
        }
        // With no applicable action there is no sheet, and the keyboard is left as it is.
        if (operations.isEmpty()) return
        LiveChatUtil.hideKeyboard(editText)
        // isAdded guards against showing while the sheet is already attached, which would add the
        // fragment a second time.
        if (!isAdded) show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MobilistenMessageActionsListBinding.inflate(inflater, container, false)
        binding.mobilistenMessageActionsRecyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.mobilistenMessageActionsRecyclerView.adapter = MessageOperationsAdapter(this, operations)
        return binding.root
    }

    /**
     * The callback runs before the dismissal. Allowing state loss keeps a dismissal after
     * onSaveInstanceState from throwing.
     */
    private fun onOperationSelected(action: MessageAction) {
        callback?.onMessageOperationSelected(MessageOperationData(message, action))
        dismissAllowingStateLoss()
    }

    class MessageOperationsAdapter(
        private val bottomSheet: MessageActionsBottomSheet,
        private val operations: List<MessageAction>,
    ) : RecyclerView.Adapter<MessageOperationsAdapter.MessageOperationViewHolder>() {

        class MessageOperationViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
            /**
             * Set on every bind, since a recycled holder shows a different action.
             */
            var action: MessageAction? = null

            companion object {
                @JvmStatic
                fun onMessageOperationClick(bottomSheet: MessageActionsBottomSheet, adapter: MessageOperationsAdapter, holder: MessageOperationViewHolder, view: View) {
                    // A holder that was never bound has no action, so the tap is ignored.
                    holder.action?.let { bottomSheet.onOperationSelected(it) }
                }
            }
        }

        override fun getItemCount(): Int = operations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageOperationViewHolder {
            val textView = TextView(parent.context).apply {
                // 16 dp converted to pixels: at density 2.0 each side gets 32 px.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return MessageOperationViewHolder(textView)
        }

        override fun onBindViewHolder(holder: MessageOperationViewHolder, position: Int) {
            val action = operations[position]
            holder.action = action
            holder.textView.setText(
                when (action) {
                    MessageAction.Reply -> R.string.siq_message_action_reply
                    MessageAction.Edit -> R.string.siq_message_action_edit
                    MessageAction.Delete -> R.string.siq_message_action_delete
                    MessageAction.Copy -> R.string.siq_message_action_copy
                }
            )
            holder.textView.setOnClickListener(MessageActionClickListener(0, bottomSheet, this, holder))
        }
    }
}
