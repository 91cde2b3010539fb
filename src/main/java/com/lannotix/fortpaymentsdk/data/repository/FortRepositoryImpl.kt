/*
 * Implements FortRepository by handing each call to a FortDataSource. Only the 3-D Secure
 * completion result is reshaped: its raw JSON object is read into a generic map and turned into an
 * SdkResponse.
 */
package com.lannotix.fortpaymentsdk.data.repository

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSource
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import com.lannotix.fortpaymentsdk.exceptions.FortException
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.MapUtils
import io.reactivex.Observable

class FortRepositoryImpl(private val dataSource: FortDataSource) : FortRepository {

    override fun complete3ds(sdkToken: String, responseToken: String): Observable<SdkResponse> {
        // The mapper runs once for each emitted JsonObject. An exception thrown during conversion
        // reaches subscribers as onError instead of being thrown to the caller.
        return dataSource.complete3ds(sdkToken, responseToken).map {
            convertJsonObjectToSdkResponse(it)
        }
    }

    @Throws(FortException::class)
    override fun logData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.logData(body)
    }

    override fun processData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.pay(body)
    }

    override fun validateCardNumber(body: SdkRequest): Observable<String> {
        return dataSource.validateCardNumber(body)
    }

    override fun validateData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.validate(body)
    }

    private fun convertJsonObjectToSdkResponse(it: JsonObject): SdkResponse {
        // The anonymous TypeToken subclass keeps the generic HashMap<String, Any> type at runtime,
        // which a plain class literal would lose to erasure.
        val mapType = object : TypeToken<HashMap<String, Any>>() {}.type
        val gson = InjectionUtils.provideGson()
        // With Any values, Gson reads JSON numbers as Double and nested objects as maps, so 100
        // arrives as 100.0.
        val sdkHashMap = gson.fromJson<HashMap<String, Any>>(it, mapType)
        return MapUtils.collectResponseFromHashMap(sdkHashMap)
    }

}
