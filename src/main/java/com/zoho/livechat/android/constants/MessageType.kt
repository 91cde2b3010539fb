/*
 * Names each realtime event kind by the lowercase string that identifies it, so code dispatching
 * an incoming event can compare its type against these constants rather than repeating literals.
 */
package com.zoho.livechat.android.constants

/**
 * Kinds of realtime events the chat server pushes to the visitor.
 */
object MessageType {
    const val MESSAGE = "message"
    const val TYPING = "typing"
    const val CHAT_STATUS = "chat_status"
    const val QUEUE = "queue"
    const val END_CHAT = "end_chat"
    const val END_TIMER = "end_timer"
    const val TRANSFER = "transfer"
    const val MESSAGE_EDITED = "message_edited"
    const val MESSAGE_DELETED = "message_deleted"
    const val READ = "read"
    const val TRIGGER = "trigger"
    const val CALL = "call"
    const val APP_STATUS = "app_status"
}
