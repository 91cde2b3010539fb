package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData

/**
 * Redraws the list when the state of the history sync changes (the loading rows depend on it),
 * and scrolls to a message the sync was asked to reach.
 */
internal fun SyncDataCollector(fragment: ChatFragment): suspend (MessageSyncData) -> Unit = collector@{ value ->
    val messages = fragment.chatViewModel.messagesStateFlow.value ?: return@collector
    fragment.loadMessagesToAdapter(messages)
    value.scrollToMessageUniqueId?.let { uniqueId ->
        messages.firstOrNull { it.uniqueID == uniqueId }?.let { fragment.scrollToMessage(it, false) }
    }
}
