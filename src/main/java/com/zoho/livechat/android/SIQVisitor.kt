package com.zoho.livechat.android

/**
 * What the SDK knows about the visitor, as handed to the app's listener.
 */
data class SIQVisitor(
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val info: Map<String, String>? = null,
)
