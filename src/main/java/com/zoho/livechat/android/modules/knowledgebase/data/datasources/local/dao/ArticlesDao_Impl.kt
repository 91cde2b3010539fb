/*
 * Stores each article as JSON in the articles table, keyed by its id, next to its category, title
 * and the visitor's last action on it. insertArticles writes or refreshes rows in one transaction.
 * getArticles and getArticle parse that JSON back into Resource objects, and updateArticleAction
 * sets only the action column. Every method switches to Dispatchers.IO and asks for the writable
 * database on each use.
 */
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.ArticleAction
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.livechat.android.provider.LDChatDatabase
import com.zoho.livechat.android.provider.ZohoLDContract.Articles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The articles kept on the device, and what the visitor did with each.
 */
class ArticlesDao_Impl(private val database: LDChatDatabase) {

    private val gson = Gson()

    /**
     * This is a getter, so each use asks LDChatDatabase for its writable database again.
     */
    private val db: SQLiteDatabase get() = database.writableDatabase

    suspend fun insertArticles(articles: List<Resource>) = withContext(Dispatchers.IO) {
        db.beginTransaction()
        try {
            articles.forEach { article ->
                val values = ContentValues().apply {
                    put(Articles.ID, article.id)
                    put(Articles.CATEGORY_ID, article.categoryId)
                    put(Articles.TITLE, article.title)
                    put(Articles.DATA, gson.toJson(article))
                }
                // CONFLICT_IGNORE makes the insert return -1 when a row with this id already
                // exists. The update then rewrites id, category, title and data but keeps the
                // stored action column, which a replacing insert would lose.
                if (db.insertWithOnConflict(Articles.TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
                    db.update(Articles.TABLE, values, "${Articles.ID}=?", arrayOf(article.id.toString()))
                }
            }
            // Without this mark endTransaction rolls back, so an exception while writing any
            // article discards the whole batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    suspend fun getArticles(): List<Resource> = withContext(Dispatchers.IO) {
        // Rows come back sorted by title, and rows whose JSON parses to null are skipped.
        db.query(Articles.TABLE, arrayOf(Articles.DATA), null, null, null, null, Articles.TITLE).use { cursor ->
            val articles = ArrayList<Resource>()
            while (cursor.moveToNext()) gson.fromJson(cursor.getString(0), Resource::class.java)?.let { articles.add(it) }
            articles
        }
    }

    suspend fun getArticle(id: String): Resource? = withContext(Dispatchers.IO) {
        db.query(Articles.TABLE, arrayOf(Articles.DATA), "${Articles.ID}=?", arrayOf(id), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) gson.fromJson(cursor.getString(0), Resource::class.java) else null
        }
    }

    /**
     * Keeps the visitor's last action on the article (viewed, liked, disliked) with it.
     */
    suspend fun updateArticleAction(id: String, action: ArticleAction) = withContext(Dispatchers.IO) {
        db.update(Articles.TABLE, ContentValues().apply { put(Articles.ACTION, action.value) }, "${Articles.ID}=?", arrayOf(id))
        // Returns Unit rather than the updated row count; when no row has this id, nothing
        // changes.
        Unit
    }

    companion object {
        @JvmStatic
        fun getInstance(): ArticlesDao_Impl? = LDChatDatabase.getInstance()?.articlesDao()

        @JvmStatic
        suspend fun executeArticleAction(dao: ArticlesDao_Impl, id: String, action: ArticleAction) = dao.updateArticleAction(id, action)
    }
}
