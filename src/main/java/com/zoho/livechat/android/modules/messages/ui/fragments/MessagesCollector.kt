package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Shows each new list of the chat's messages.
 */
internal fun MessagesCollector(fragment: ChatFragment): suspend (MutableList<Message>?) -> Unit = collector@{ value ->
    value?.let { ChatFragment.collectDataFromViewModelOnMessageUpdate(fragment, it) }
}
