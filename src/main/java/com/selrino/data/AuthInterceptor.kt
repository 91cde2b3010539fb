/*
 * Adds authentication, version and client headers to every outgoing request before passing it down
 * the chain. intercept reads the legacy token and hands a copy of the request to addHeaders.
 * addHeaders chooses a Bearer token with a numeric version for the new server, or a Token scheme
 * with a dotted version for other hosts. It then appends a shared header set to both.
 */
package com.selrino.data

import com.selrino.NorbedorApplication
import com.selrino.utility.Constants
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class AuthInterceptor : Interceptor {
    /**
     * TOKEN ends in a space so the token can be appended to it directly.
     */
    interface HeaderMetaData {
        companion object {
            const val AUTHORIZATION = "Authorization"
            const val CONTENT_TYPE = "Content-Type"
            const val APPLICATION_JSON = "Application/json"
            const val TOKEN = "Token "
            const val APP_TYPE = "App-Type"
            const val USER = "User"
            const val APP_TYPE_NEW = "app-type"
            const val PLATFORM = "Platform"
            const val ANDROID = "android"
            const val APP_SOURCE = "App-Source"
            const val ACCEPT_LANGUAGE = "Accept-Language"
            const val ACCEPT = "Accept"
            const val OS = "OS"
            const val APP_VERSION = "App-Version"
            const val APP_VERSION_NEW = "app-version"
        }
    }

    private fun addHeaders(requestBuilder: Request.Builder, token: String, request: Request): Request.Builder {
        // The new scheme applies only when the flag is on and the full URL contains the stored
        // new-server URL as a substring.
        if (Constants.USE_NEW_APIS && request.url.toString().contains(PreferenceUtility.getNorbedorNewServerApiURL(
                NorbedorApplication.getInstance()))) {
            println("UserUtility.getNewToken()")
            // If the new token is null or empty, no Authorization header is sent at all.
            if (UserUtility.getNewToken() != null && UserUtility.getNewToken().isNotEmpty()) {
                requestBuilder.addHeader(
                    HeaderMetaData.AUTHORIZATION,
                    "Bearer " + UserUtility.getNewToken()
                )
            }
            requestBuilder
                .addHeader(HeaderMetaData.APP_VERSION, "4020824")
        } else {
            // The legacy scheme always sends the token from intercept, even when it is empty.
            requestBuilder.addHeader(HeaderMetaData.AUTHORIZATION, HeaderMetaData.TOKEN + token)
            requestBuilder.addHeader(HeaderMetaData.APP_VERSION, "4.6.1")
        }
        // addHeader appends rather than replaces, so a same-named header already on the request
        // stays beside these. Accept-Language carries only the device language code, such as "en".
        requestBuilder
            .addHeader(HeaderMetaData.CONTENT_TYPE, HeaderMetaData.APPLICATION_JSON)
            .addHeader(HeaderMetaData.ACCEPT_LANGUAGE, Locale.getDefault().language)
            .addHeader(HeaderMetaData.APP_TYPE, HeaderMetaData.USER)
            .addHeader(HeaderMetaData.PLATFORM, HeaderMetaData.ANDROID)
            .addHeader(HeaderMetaData.APP_SOURCE, "google_store")
            .addHeader(HeaderMetaData.ACCEPT, HeaderMetaData.APPLICATION_JSON)
            .addHeader(HeaderMetaData.OS, HeaderMetaData.ANDROID)
            .addHeader(HeaderMetaData.APP_TYPE_NEW, HeaderMetaData.USER)
        return requestBuilder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val token: String = UserUtility.getToken()
        var requestBuilder = original.newBuilder()
        requestBuilder = addHeaders(requestBuilder, token, chain.request())
        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }

}
