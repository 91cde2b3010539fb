/*
 * Table and column names shared by the schema in LDChatDatabase and the queries in CursorUtility,
 * so a change reaches both at once. The conversation and message tables also each get a content
 * uri.
 */
package com.zoho.livechat.android.provider

import android.net.Uri

/**
 * Names of the SDK's local store: its tables, their columns and the uri that stands for each.
 */
object ZohoLDContract {

    const val AUTHORITY = "com.zoho.livechat.android.data"

    object ChatConversation {
        const val TABLE = "SIQ_CONVERSATIONS"
        const val CHATID = "CHATID"
        const val CONVID = "CONVID"
        const val VISITORID = "VISITORID"
        const val STATUS = "STATUS"
        const val LASTMSGTIME = "LASTMSGTIME"
        const val DATA = "DATA"

        /**
         * CursorUtility.delete compares an incoming uri with this one to pick the conversation
         * table.
         */
        @JvmField
        val contenturi: Uri = Uri.parse("content://$AUTHORITY/$TABLE")
    }

    object ChatMessages {
        const val TABLE = "SIQ_MESSAGES"
        const val CONVERSATION_ID = "CONVERSATION_ID"
        const val CHATID = "CHATID"
        const val VISITORID = "VISITORID"
        const val MESSAGE_ID = "MESSAGE_ID"
        const val UNIQUE_ID = "UNIQUE_ID"
        const val TYPE = "TYPE"
        const val STATUS = "STATUS"
        const val CLIENT_TIME = "CLIENT_TIME"
        const val SERVER_TIME = "SERVER_TIME"
        const val SEQUENCE_ID = "SEQUENCE_ID"
        const val DATA = "DATA"

        @JvmField
        val contenturi: Uri = Uri.parse("content://$AUTHORITY/$TABLE")
    }

    /**
     * There is no contenturi here or in Articles, so CursorUtility.delete cannot reach either
     * table.
     */
    object Forms {
        const val TABLE = "forms"
        const val BRAND_STATUS_TYPE = "brand_status_type"
        const val DATA = "data"
    }

    object Articles {
        const val TABLE = "SIQ_ARTICLES"
        const val ID = "ID"
        const val CATEGORY_ID = "CATEGORY_ID"
        const val TITLE = "TITLE"
        const val ACTION = "ACTION"
        const val DATA = "DATA"
    }
}
