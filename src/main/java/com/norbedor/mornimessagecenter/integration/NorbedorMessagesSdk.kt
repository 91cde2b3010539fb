package com.norbedor.mornimessagecenter.integration

import android.app.Activity
import com.norbedor.mornimessagecenter.data.local.PrefsDao
import com.norbedor.mornimessagecenter.data.remote.ApiService
import com.norbedor.mornimessagecenter.data.remote.DefaultAuthInterceptor
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's way into the inbox: set the server, header, token and language, initiate, then open
 * the list (or one message) or ask for the unread count.
 */
class NorbedorMessagesSdk(private val activity: Activity) {

    private val prefsDao = PrefsDao.getInstance(activity)
    private var httpHeader: Interceptor? = null
    private var baseUrl: String? = null
    private var pageSize = DEFAULT_PAGE_SIZE
    private var messageId: Long? = null
    private var apiService: ApiService? = null

    fun setHttpHeader(interceptor: Interceptor) {
        httpHeader = interceptor
    }

    fun setBaseUrl(url: String?) {
        baseUrl = url
    }

    fun setAccessToken(token: String?) {
        prefsDao.accessToken = token
    }

    fun setLanguage(language: String?) {
        prefsDao.language = language
    }

    fun setPageSize(size: Int) {
        pageSize = size
    }

    /**
     * Makes showMessages open this message instead of the list.
     */
    fun setMessageId(id: Long): NorbedorMessagesSdk {
        messageId = id
        return this
    }

    /**
     * Builds the client for the base URL; null when no base URL is set.
     */
    fun initiate(): NorbedorMessagesSdk? {
        val url = baseUrl?.takeIf { it.isNotBlank() } ?: return null
        val client = OkHttpClient.Builder()
            .addInterceptor(httpHeader ?: DefaultAuthInterceptor(prefsDao))
            .build()
        apiService = Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        return this
    }

    fun showMessages() {
        val service = apiService ?: return
        MessagesActivity.apiService = service
        // for a result, so the activity hears when the inbox closes (and refreshes its unread count)
        activity.startActivityForResult(MessagesActivity.getIntent(activity, pageSize, messageId), REQUEST_MESSAGES)
    }

    /**
     * Calls back on the main thread with the count, or null when it couldn't be had.
     */
    fun getTotalUnreadMessages(callback: (Int?) -> Unit) {
        val service = apiService ?: return callback(null)
        service.getUnreadCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it.count) }, { callback(null) })
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20
        private const val REQUEST_MESSAGES = 7301
    }
}
