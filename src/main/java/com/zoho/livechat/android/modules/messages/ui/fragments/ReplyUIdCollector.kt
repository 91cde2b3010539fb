/*
 * Returns a collector for the reply target id. It finds that message in the view model's current
 * list and opens the reply layout for it.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.MessageAction
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet

/**
 * Shows the message being replied to above the composer.
 */
internal fun ReplyUIdCollector(fragment: ChatFragment): suspend (String?) -> Unit = collector@{ value ->
    if (value == null) return@collector
    // A null id, or an id absent from the current list, shows nothing.
    val message = fragment.chatViewModel.messagesStateFlow.value?.firstOrNull { it.uniqueID == value } ?: return@collector
    fragment.showEditReplyLayout(MessageActionsBottomSheet.MessageOperationData(message, MessageAction.Reply))
}
