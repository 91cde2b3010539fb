package com.lannotix.fortpaymentsdk.handlers

import android.content.Context
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.domain.model.ErrorEnum
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import retrofit2.HttpException
import java.io.IOException

object CreatorHandler {

    /**
     * A copy of the merchant's parameters plus this device's id, which the payment server checks
     * against the one the SDK token was issued for.
     */
    fun createSdkRequest(context: Context, fortRequest: FortRequest): SdkRequest =
        SdkRequest().apply {
            requestMap = HashMap(fortRequest.requestMap)
            requestMap["device_id"] = FortSdk.getDeviceId(context)
        }

    /**
     * Only what identifies the payment; the worker adds the error itself.
     */
    fun createSdkRequestForWorker(context: Context, fortRequest: FortRequest?): SdkRequest =
        SdkRequest().apply {
            listOf("sdk_token", "merchant_reference").forEach { key ->
                fortRequest?.requestMap?.get(key)?.let { requestMap[key] = it }
            }
            requestMap["device_id"] = FortSdk.getDeviceId(context)
        }

    /**
     * Turns an error that stopped a call into a failed response the screens can show, and sends
     * the error to the payment server's log.
     */
    fun convertThrowableToSdkResponse(
        context: Context,
        throwable: Throwable,
        fortRequest: FortRequest?
    ): SdkResponse {
        val errorEnum = when (throwable) {
            is IOException -> ErrorEnum.CONNECTION
            is HttpException -> ErrorEnum.EXTERNAL
            else -> ErrorEnum.INTERNAL
        }
        WorkerHandler.createWorkerRequest(context, fortRequest, errorEnum, throwable)
        val message = context.getString(
            if (errorEnum == ErrorEnum.CONNECTION) R.string.pf_error_connection else R.string.pf_error_general
        )
        return SdkResponse().apply {
            responseMap = hashMapOf(
                "response_code" to "00" + (71 + errorEnum.ordinal).toString().padStart(3, '0'),
                "response_message" to message
            )
        }
    }
}
