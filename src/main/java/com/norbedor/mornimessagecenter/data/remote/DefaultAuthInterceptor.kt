package com.norbedor.mornimessagecenter.data.remote

import com.norbedor.mornimessagecenter.data.local.PrefsDao
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token and language, for apps that don't set their own header.
 */
class DefaultAuthInterceptor(private val prefsDao: PrefsDao) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        prefsDao.accessToken?.takeIf { it.isNotEmpty() }?.let { request.header("Authorization", "Bearer $it") }
        prefsDao.language?.let { request.header("Accept-Language", it) }
        return chain.proceed(request.build())
    }
}
