/*
 * Opens the SDK's SQLite file and creates its four tables on first use. A version change drops
 * every table and creates them again, so stored rows do not survive an upgrade. The helper is kept
 * for the Application that MobilistenInitProvider holds. It hands out message and article DAOs,
 * each made once over this helper.
 */
package com.zoho.livechat.android.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zoho.livechat.android.provider.ZohoLDContract.Articles
import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessages
import com.zoho.livechat.android.provider.ZohoLDContract.Forms

/**
 * The SDK's local store: conversations, messages, forms and articles, each row holding its
 * object as JSON beside the columns it is looked up by.
 */
class LDChatDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // CHATID is UNIQUE, so there is at most one conversation row per chat id; conversation and
        // visitor ids may repeat.
        db.execSQL(
            "CREATE TABLE ${ChatConversation.TABLE} (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${ChatConversation.CHATID} TEXT UNIQUE, ${ChatConversation.CONVID} TEXT, ${ChatConversation.VISITORID} TEXT, " +
                "${ChatConversation.STATUS} INTEGER, ${ChatConversation.LASTMSGTIME} INTEGER, ${ChatConversation.DATA} TEXT)"
        )
        // A message id is unique only within its chat: the pair (CHATID, MESSAGE_ID) is the unique
        // key.
        db.execSQL(
            "CREATE TABLE ${ChatMessages.TABLE} (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${ChatMessages.CONVERSATION_ID} TEXT, ${ChatMessages.CHATID} TEXT, ${ChatMessages.VISITORID} TEXT, " +
                "${ChatMessages.MESSAGE_ID} TEXT, ${ChatMessages.UNIQUE_ID} TEXT, ${ChatMessages.TYPE} TEXT, ${ChatMessages.STATUS} TEXT, " +
                "${ChatMessages.CLIENT_TIME} INTEGER, ${ChatMessages.SERVER_TIME} INTEGER, ${ChatMessages.SEQUENCE_ID} INTEGER, " +
                "${ChatMessages.DATA} TEXT, UNIQUE(${ChatMessages.CHATID}, ${ChatMessages.MESSAGE_ID}))"
        )
        // Forms are keyed by their brand_status_type value, one row per key.
        db.execSQL("CREATE TABLE ${Forms.TABLE} (${Forms.BRAND_STATUS_TYPE} TEXT PRIMARY KEY, ${Forms.DATA} TEXT)")
        db.execSQL(
            "CREATE TABLE ${Articles.TABLE} (${Articles.ID} TEXT PRIMARY KEY, ${Articles.CATEGORY_ID} TEXT, " +
                "${Articles.TITLE} TEXT, ${Articles.DATA} TEXT, ${Articles.ACTION} TEXT)"
        )
    }

    /**
     * Drops all four tables without migrating and recreates them through onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        listOf(ChatConversation.TABLE, ChatMessages.TABLE, Forms.TABLE, Articles.TABLE).forEach {
            db.execSQL("DROP TABLE IF EXISTS $it")
        }
        onCreate(db)
    }

    /**
     * Created on first use, bound to this helper.
     */
    private val messagesDao by lazy { com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl(this) }

    fun messagesDao(): com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl = messagesDao

    private val articlesDao by lazy { com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.dao.ArticlesDao_Impl(this) }

    fun articlesDao(): com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.dao.ArticlesDao_Impl = articlesDao

    companion object {
        private const val NAME = "siq_livechat.db"
        /**
         * Raising VERSION runs onUpgrade, which empties the store.
         */
        private const val VERSION = 1

        @Volatile
        private var instance: LDChatDatabase? = null

        @JvmStatic
        fun getInstance(): LDChatDatabase? {
            // Without an application there is no store, and callers get null.
            val application = MobilistenInitProvider.application() ?: return null
            // Fast path without the lock; @Volatile makes the read see a fully built helper, and
            // the check is repeated under the lock.
            instance?.takeIf { it.context === application }?.let { return it }
            // A store opened for another application (a process started again) is not reused.
            return synchronized(this) {
                instance?.takeIf { it.context === application } ?: LDChatDatabase(application).also { instance = it }
            }
        }
    }
}
