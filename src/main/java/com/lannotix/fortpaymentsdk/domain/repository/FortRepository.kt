/*
 * Declares the payment calls the use cases build on; each answer comes as an Observable, and the
 * card check stays the server's raw string.
 */
package com.lannotix.fortpaymentsdk.domain.repository

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.exceptions.FortException
import io.reactivex.Observable

interface FortRepository {
    fun complete3ds(sdkToken: String, responseToken: String): Observable<SdkResponse>

    /**
     * Declared as throwing FortException for Java callers.
     */
    @Throws(FortException::class)
    fun logData(body: SdkRequest): Observable<SdkResponse>

    fun processData(body: SdkRequest): Observable<SdkResponse>

    fun validateCardNumber(body: SdkRequest): Observable<String>

    fun validateData(body: SdkRequest): Observable<SdkResponse>
}
