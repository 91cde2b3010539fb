/*
 * Adapts the endpoint to the data source. It sends each SdkRequest's map as the body, and where
 * the answer is a map it turns that into an SdkResponse through
 * MapUtils.collectResponseFromHashMap. complete3ds and validateCardNumber hand back the raw JSON
 * object and the raw string.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.utils.MapUtils
import io.reactivex.Observable

/**
 * Holds no state beyond the endpoint, so one instance can serve every call.
 */
class FortDataSourceImpl(private val endpoint: FortEndpoint) : FortDataSource {

    /**
     * The two tokens become the only body fields, under the server's parameter names.
     */
    override fun complete3ds(sdkToken: String, responseToken: String): Observable<JsonObject> =
        endpoint.complete3ds(mapOf("sdk_token" to sdkToken, "response_token" to responseToken))

    override fun logData(body: SdkRequest): Observable<SdkResponse> =
        endpoint.logData(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }

    override fun pay(body: SdkRequest): Observable<SdkResponse> =
        endpoint.pay(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }

    /**
     * No map step: the answer is already the plain text string.
     */
    override fun validateCardNumber(body: SdkRequest): Observable<String> =
        endpoint.validateCardNumber(body.requestMap)

    override fun validate(body: SdkRequest): Observable<SdkResponse> =
        endpoint.validate(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }

    override fun generateOtp(body: SdkRequest): Observable<SdkResponse> =
        endpoint.generateOtp(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }

    override fun getCustomerAccount(body: SdkRequest): Observable<SdkResponse> =
        endpoint.getCustomerAccount(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }

    override fun stcPurchase(body: SdkRequest): Observable<SdkResponse> =
        endpoint.stcPurchase(body.requestMap).map { MapUtils.collectResponseFromHashMap(it) }
}
