/*
 * Declares the raw server calls the repositories build on; each takes an SdkRequest except
 * complete3ds, which takes the two tokens.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import io.reactivex.Observable

interface FortDataSource {
    fun complete3ds(sdkToken: String, responseToken: String): Observable<JsonObject>

    fun logData(body: SdkRequest): Observable<SdkResponse>

    fun pay(body: SdkRequest): Observable<SdkResponse>

    /**
     * Emits the server's plain text answer untouched; ValidateCardNumberUseCase reads it as true
     * or false.
     */
    fun validateCardNumber(body: SdkRequest): Observable<String>

    fun validate(body: SdkRequest): Observable<SdkResponse>

    fun generateOtp(body: SdkRequest): Observable<SdkResponse>

    fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse>

    fun stcPurchase(body: SdkRequest): Observable<SdkResponse>
}
