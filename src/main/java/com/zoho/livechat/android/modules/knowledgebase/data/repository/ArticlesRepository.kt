package com.zoho.livechat.android.modules.knowledgebase.data.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.dao.ArticlesDao_Impl
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.ArticleAction
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The brand's articles: fetched from the chat server and kept on the device for offline reading.
 */
class ArticlesRepository private constructor() {

    private val gson = Gson()

    /**
     * The articles in the visitor's language; the stored ones when the server can't be reached.
     */
    suspend fun getArticles(): SalesIQResult<List<Resource>> = withContext(Dispatchers.IO) {
        val dao = ArticlesDao_Impl.getInstance()
        val result = LiveChatApi.get("articles")
        if (result.isSuccess) {
            val articles: List<Resource> = gson.fromJson<List<Resource>>(result.data, object : TypeToken<List<Resource>>() {}.type).orEmpty()
            dao?.insertArticles(articles)
            SalesIQResult.success(articles)
        } else {
            val stored = dao?.getArticles().orEmpty()
            if (stored.isNotEmpty()) SalesIQResult.success(stored) else SalesIQResult.failure(result.error!!)
        }
    }

    suspend fun getArticle(id: String): SalesIQResult<Resource?> = withContext(Dispatchers.IO) {
        val result = LiveChatApi.get("articles/$id")
        if (result.isSuccess) {
            val article = gson.fromJson(result.data, Resource::class.java)
            article?.let { ArticlesDao_Impl.getInstance()?.insertArticles(listOf(it)) }
            SalesIQResult.success(article)
        } else {
            SalesIQResult.success(ArticlesDao_Impl.getInstance()?.getArticle(id))
        }
    }

    /**
     * Finds the article in the background and hands it (or null) to onResult on the main thread.
     */
    fun fetchArticle(id: String, onResult: (Resource?) -> Unit) {
        MobilistenCoroutine.applicationScope.launch {
            val article = getArticle(id).data
            MobilistenCoroutine.dispatchInMain { onResult(article) }
        }
    }

    /**
     * Tells the server the visitor viewed, liked or disliked the article.
     */
    suspend fun sendArticleAction(id: String, action: ArticleAction): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        ArticlesDao_Impl.getInstance()?.let { ArticlesDao_Impl.executeArticleAction(it, id, action) }
        val result = LiveChatApi.post("articles/$id/action", JsonObject().apply { addProperty("action", action.value) })
        if (result.isSuccess) SalesIQResult.success(Unit) else SalesIQResult.failure(result.error!!)
    }

    companion object {
        private val sharedInstance by lazy { ArticlesRepository() }

        @JvmStatic
        fun getInstance(): ArticlesRepository = sharedInstance
    }
}
