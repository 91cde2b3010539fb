package com.zoho.livechat.android.constants

/**
 * Values the SDK's screens and broadcasts share.
 */
object SalesIQConstants {
    const val BROADCAST_ACTION = "receivelivechat"
    const val TEMP_CHAT_ID = "temp_chid"
    const val TRIGGER_TEMP_CHAT_ID = "trigger_temp_chid"
    const val MAX_FILE_SIZE = 50000000L
    const val MAX_BOT_FILE_SIZE = 10485760L

    /**
     * Error codes the chat server answers with.
     */
    object Error {
        const val EMBED_OFFLINE = 1001
        const val CONNECTED_CHAT_CANT_BE_MISSED = 1002
        const val INVALID_CONVERSATION_ID = 1003
        const val MANDATORY_FIELD_MISSING = 1004
        const val TRIGGER_NOT_AVAILABLE = 1101
    }
}
