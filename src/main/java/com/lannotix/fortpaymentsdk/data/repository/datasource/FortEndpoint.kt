/*
 * Retrofit declarations of the payment server's SDK calls; each is a POST whose map body is
 * serialised by the configured converter, and whose answer arrives as an RxJava Observable.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The payment server's SDK calls, relative to the environment URL the merchant passes. Bodies and
 * answers are flat maps.
 */
interface FortEndpoint {
    /**
     * JvmSuppressWildcards keeps the parameter type free of Java wildcards, which Retrofit refuses
     * in parameter types.
     */
    @POST("FortAPI/sdk/validate")
    fun validate(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>

    @POST("FortAPI/sdk/process")
    fun pay(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>

    @POST("FortAPI/sdk/checkCardNumber")
    fun validateCardNumber(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    @POST("FortAPI/sdk/complete3ds")
    fun complete3ds(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<JsonObject>

    @POST("FortAPI/sdk/logData")
    fun logData(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>

    /**
     * These three stc paths are the STC pay calls that StcRepositoryImpl reaches through the data
     * source.
     */
    @POST("FortAPI/sdk/stc/generateOtp")
    fun generateOtp(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>

    @POST("FortAPI/sdk/stc/customerAccounts")
    fun getCustomerAccount(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>

    @POST("FortAPI/sdk/stc/purchase")
    fun stcPurchase(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<HashMap<String, Any>>
}
