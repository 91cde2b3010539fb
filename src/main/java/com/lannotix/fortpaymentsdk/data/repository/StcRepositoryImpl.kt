/*
 * Passes each of the three STC pay calls straight to the data source, which posts the request map
 * and turns the answer into an SdkResponse.
 */
package com.lannotix.fortpaymentsdk.data.repository

import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSource
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import io.reactivex.Observable

/**
 * Adds no threading or error handling, so subscribers get the data source's errors unchanged.
 */
class StcRepositoryImpl(private val dataSource: FortDataSource) : StcRepository {

    override fun generateOtp(body: SdkRequest): Observable<SdkResponse> =
        dataSource.generateOtp(body)

    override fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse> =
        dataSource.getCustomerAccount(body)

    override fun stcPurchase(body: SdkRequest): Observable<SdkResponse> =
        dataSource.stcPurchase(body)
}
