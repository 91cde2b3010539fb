package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * What the visitor can do with a message they hold on.
 */
enum class MessageAction(val value: String) {
    Reply("reply"),
    Edit("edit"),
    Delete("delete"),
    Copy("copy")
}
