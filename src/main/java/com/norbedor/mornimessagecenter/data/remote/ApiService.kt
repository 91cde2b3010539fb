package com.norbedor.mornimessagecenter.data.remote

import com.norbedor.mornimessagecenter.data.model.MessageResponse
import com.norbedor.mornimessagecenter.data.model.MessagesResponse
import com.norbedor.mornimessagecenter.data.model.UnreadCountResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The inbox calls, relative to the base URL the app sets.
 */
interface ApiService {
    @GET("messages")
    fun getMessages(@Query("page") page: Int): Single<MessagesResponse>

    /**
     * The server marks the message read when it is fetched.
     */
    @GET("messages/{id}")
    fun getMessage(@Path("id") id: Long): Single<MessageResponse>

    @GET("messages/unread_count")
    fun getUnreadCount(): Single<UnreadCountResponse>
}
