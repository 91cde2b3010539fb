package com.zoho.livechat.android.modules.commonpreferences.domain.entities

/**
 * Keys of the values the SDK keeps in its preferences.
 */
enum class PreferenceKey(val key: String) {
    VisitorName("livechatname"),
    VisitorEmail("livechatemail"),
    VisitorPhone("livechatphone"),
    VisitorQuestion("livechatquestion"),
    OngoingConversationContextRequestedMessages("ongoing_conversation_context_requested_messages")
}
