package com.lannotix.fortpaymentsdk.handlers

import android.content.Context
import com.lannotix.fortpaymentsdk.domain.model.ErrorEnum
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.worker.SendLogsWorker

object WorkerHandler {

    /**
     * True only when the request, its map and a non-null "sdk_token" value are all present; a null
     * request gives false.
     */
    private fun isFortRequestContainsSdkToken(fortRequest: FortRequest?) =
        fortRequest?.requestMap?.get("sdk_token") != null

    fun createWorkerRequest(
        context: Context,
        fortRequest: FortRequest?,
        errorEnum: ErrorEnum,
        throwable: Throwable
    ) {
        val request = CreatorHandler.createSdkRequestForWorker(context, fortRequest)
        request.requestMap["client_side_error"] = errorEnum.name
        request.requestMap["client_side_error_details"] = throwable.message
        // CONNECTION and EXTERNAL store the stack trace array, INTERNAL repeats the message, and
        // any other error value leaves the description key unset.
        when (errorEnum) {
            ErrorEnum.CONNECTION -> request.requestMap["client_side_error_description"] =
                throwable.stackTrace

            ErrorEnum.INTERNAL -> request.requestMap["client_side_error_description"] =
                throwable.message

            ErrorEnum.EXTERNAL -> request.requestMap["client_side_error_description"] =
                throwable.stackTrace

            else -> {}
        }
        // The token is checked on the caller's request, not on the built one, so without a token
        // the built request is dropped unsent.
        if (isFortRequestContainsSdkToken(fortRequest))
            SendLogsWorker.sendLog(context, request)

    }
}
