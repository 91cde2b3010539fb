/*
 * Builds a FortEndpoint through Retrofit for a given base URL. Calls go through an OkHttp client
 * whose connect, read and write timeouts are each 30 seconds. Bodies are converted as plain
 * strings or by Gson, and calls are adapted to RxJava 2 types.
 */
package com.lannotix.fortpaymentsdk.data.network

import com.lannotix.fortpaymentsdk.data.repository.datasource.FortEndpoint
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {

    private const val CONNECT_TIMEOUT_SECONDS: Long = 30

    private var instance: FortEndpoint? = null

    /**
     * Each call builds a new client and endpoint and overwrites the stored instance, so the stored
     * value is never handed back without being rebuilt first. Retrofit rejects a base URL that
     * does not end in '/'.
     */
    fun getInstance(baseUrl: String): FortEndpoint {
        val okHttpClient = OkHttpClient.Builder()
            .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        instance = retrofit.create(FortEndpoint::class.java)
        return instance as FortEndpoint
    }

}
