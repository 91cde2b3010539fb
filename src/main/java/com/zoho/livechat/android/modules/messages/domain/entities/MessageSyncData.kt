package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * How far the chat's history has been fetched from the server.
 */
data class MessageSyncData(
    val isAllMessagesReceivedFromTop: Boolean = false,
    val hasMoreDataAvailableAtBottom: Boolean = false,
    val isInitialTranscriptCallCompleted: Boolean = false,
    val isSyncInProgress: Boolean = false,
    val scrollToMessageUniqueId: String? = null,
)
