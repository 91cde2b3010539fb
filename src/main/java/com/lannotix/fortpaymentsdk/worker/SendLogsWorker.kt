package com.lannotix.fortpaymentsdk.worker

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.utils.InjectionUtils

/**
 * Uploads one client-side error log to the payment server of the payment that failed; retried
 * later while the server can't be reached.
 */
class SendLogsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val environment = inputData.getString(KEY_ENVIRONMENT) ?: return Result.failure()
        val request = SdkRequest().apply { requestMap = HashMap(inputData.keyValueMap - KEY_ENVIRONMENT) }
        return try {
            InjectionUtils.provideFortRepository(environment).logData(request).blockingFirst()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        private const val MAX_STACK_LINES = 20
        private const val KEY_ENVIRONMENT = "fort_sdk_environment"

        /**
         * Work data holds only plain values, so each entry goes as text; a stack trace keeps its
         * first lines to stay inside the data size limit.
         */
        fun sendLog(context: Context, request: SdkRequest) {
            val data = Data.Builder().putString(KEY_ENVIRONMENT, FortSdk.getEnvironment(context))
            request.requestMap.forEach { (key, value) ->
                data.putString(
                    key,
                    if (value is Array<*>) value.take(MAX_STACK_LINES).joinToString("\n") else value?.toString()
                )
            }
            WorkManager.getInstance(context)
                .enqueue(OneTimeWorkRequestBuilder<SendLogsWorker>().setInputData(data.build()).build())
        }
    }
}
