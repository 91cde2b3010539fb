/*
 * Declares the Retrofit calls for a visitor's message history and proactive messages, each
 * returning the raw JSON response. The companion keeps one service instance and rebuilds it
 * whenever the server address changes.
 */
package com.zoho.livechat.android.modules.messages.data.remote.services

import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.constants.UrlUtil
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat server's message history. before is a server time, or "bottom" for the latest
 * messages; after is a server time.
 */
interface MessagesApiService {

    /**
     * Retrofit leaves null query values out of the URL, so only before and limit are sent unless a
     * caller supplies others.
     */
    @GET("api/v1/conversations/{visitor_id}/messages")
    suspend fun getMessages(
        @Path("visitor_id") visitorId: String,
        @Query("portal_id") portalId: String?,
        @Query("after") after: String? = null,
        @Query("before") before: String? = "bottom",
        @Query("start_date") startDate: Long? = null,
        @Query("end_date") endDate: Long? = null,
        @Query("limit") limit: Int? = 50,
        @Query("position") position: Int? = null,
        @Query("page_no") pageNo: Int? = null,
        @Query("since") since: Long? = null,
    ): Response<JsonObject>

    /**
     * The parameter named after fills the limit query.
     */
    @GET("api/v1/conversations/{visitor_id}/proactive_messages")
    suspend fun getProactiveMessages(
        @Path("visitor_id") visitorId: String,
        @Query("portal_id") portalId: String?,
        @Query("limit") after: Int = 50,
        @Query("before") before: String = "bottom",
    ): Response<JsonObject>

    companion object {
        private var service: MessagesApiService? = null
        private var baseUrl: String? = null

        /**
         * The service for the current server address, built again when the address changes.
         */
        @JvmStatic
        fun getInstance(): MessagesApiService = synchronized(this) {
            // Retrofit requires a base URL that ends in a slash, hence the added one.
            val url = UrlUtil.getServiceUrl() + "/"
            // The cached service is reused only while the address matches the one it was built
            // for; the lock keeps two threads from building at once.
            service?.takeIf { url == baseUrl }?.let { return it }
            // Uses LiveChatApi.client, so these calls share the HTTP client of LiveChatApi.
            Retrofit.Builder()
                .baseUrl(url)
                .client(LiveChatApi.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MessagesApiService::class.java)
                .also {
                    service = it
                    baseUrl = url
                }
        }
    }
}
