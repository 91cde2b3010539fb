/*
 * Declares the three STC pay calls, each sending an SdkRequest and emitting the server's
 * SdkResponse.
 */
package com.lannotix.fortpaymentsdk.domain.repository

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import io.reactivex.Observable

interface StcRepository {
    fun generateOtp(body: SdkRequest): Observable<SdkResponse>

    fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse>

    fun stcPurchase(body: SdkRequest): Observable<SdkResponse>
}
