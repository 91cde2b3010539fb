package com.zoho.salesiq.core.modules.conversations.models

/**
 * What the app tells about the visitor for a conversation it starts.
 */
data class SalesIQConversationAttributes(
    val name: String? = null,
    val additionalInfo: Map<String, String>? = null,
    val encodedDisplayPicture: String? = null,
    val customSecretFields: Map<String, String>? = null,
)
