/*
 * Carries out the action picked in MessageActionsBottomSheet. Reply and Edit only set view-model
 * state for whatever observes it. Delete goes to the repository in a coroutine, and Copy writes to
 * the clipboard.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet
import kotlinx.coroutines.launch

/**
 * What the chat screen does with the action the visitor chose for a message.
 */
internal class MessageActionsBottomSheetCallback(private val fragment: ChatFragment) : MessageActionsBottomSheet.Callback {
    override fun onMessageOperationSelected(data: MessageActionsBottomSheet.MessageOperationData) {
        // Data without a message does nothing.
        val message = data.message ?: return
        when (data.messageAction) {
            // Stores the uniqueID, which ReplyUIdCollector looks up in messagesStateFlow.
            MessageAction.Reply -> fragment.chatViewModel.replyMessageUId.value = message.uniqueID
            MessageAction.Edit -> fragment.chatViewModel.currentEditMessage.value = message
            // Launched on the fragment's lifecycleScope, so the delete is cancelled if that
            // lifecycle ends first.
            MessageAction.Delete -> fragment.lifecycleScope.launch {
                MessagesRepository.getInstance(null).deleteSentMessage(message)
            }
            MessageAction.Copy -> {
                // A failed cast leaves the clipboard unchanged.
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("message", message.content))
            }
        }
    }
}
