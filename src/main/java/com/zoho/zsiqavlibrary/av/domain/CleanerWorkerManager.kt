/*
 * Schedules a background worker, named after a media id, that ends the call after one minute
 * unless it is cancelled first. scheduleWorkManager enqueues the worker, and unScheduleWorkManager
 * sets the shared isStopWorker flag and cancels the work. The worker clears that flag when it
 * starts, then checks it and its own stopped state about once a second on the main thread.
 */
package com.zoho.zsiqavlibrary.av.domain

import android.content.Context
import android.os.CountDownTimer
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TAG = "AvWorkManager"

fun scheduleWorkManager(context: Context, mediaId: String?) {
    AVLogger.logDebug(TAG, "directCallCleanWorker: $mediaId")
    val data = Data.Builder().putString(CleanerWorkerManager.MEDIA_ID, mediaId).build()
    val cleanerWorker = OneTimeWorkRequest.Builder(CleanerWorkerManager::class.java)
            .setInputData(data)
            .build()

    // REPLACE means scheduling again with the same mediaId drops the pending worker and restarts
    // the one-minute countdown; a null mediaId gives the unique name "null".
    WorkManager.getInstance(context).enqueueUniqueWork(
            mediaId.toString(),
            ExistingWorkPolicy.REPLACE,
            cleanerWorker
    )
}

fun unScheduleWorkManager(context: Context, uniqueId: String?) {
    AVLogger.logDebug(TAG, "cancelCleanWorker: $uniqueId")
    if (uniqueId != null) {
        // The flag stops a running timer at its next tick, alongside the WorkManager cancellation.
        CleanerWorkerManager.isStopWorker = true
        WorkManager.getInstance(context).cancelUniqueWork(uniqueId)
    }
}

class CleanerWorkerManager(
        context: Context,
        workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

    private val callActionRepository: CallActionRepository by inject()

    override suspend fun doWork(): Result {
        // Cleared so that a flag left by an earlier unschedule does not stop this run at its first
        // tick.
        isStopWorker = false
        coroutineScope {
            // CountDownTimer needs a Looper thread. start() returns at once, so the coroutine
            // waits until the timer finishes or is cancelled.
            launch(Dispatchers.Main) {
                // Ends the call after one minute unless the worker is stopped first.
                val timer = object : CountDownTimer(60000L, 1000) {
                    override fun onFinish() {
                        AVLogger.logDebug(TAG, "onFinish: $${this@CleanerWorkerManager.hashCode()}")
                        callActionRepository.onCallEnd()
                        this.cancel()
                        this@launch.cancel()
                    }

                    override fun onTick(timeLeft: Long) {
                        // Because this is checked once per tick, a stop takes effect within about
                        // a second, and onCallEnd is then never called.
                        if (isStopped || isStopWorker) {
                            this.cancel()
                            this@launch.cancel()
                            AVLogger.logDebug(TAG, "doCancel: ${this@CleanerWorkerManager.hashCode()}")
                        }
                    }
                }.start()
                try {
                    awaitCancellation()
                } finally {
                    // Also runs when the worker's scope is cancelled from outside, so the timer
                    // stops with the coroutine.
                    timer.cancel()
                }
            }
        }
        // Success is returned whether the timer finished or was stopped.
        return Result.success()
    }

    companion object {
        const val MEDIA_ID = "MEDIA_ID"
        /**
         * Shared by every worker instance in the process and not tied to any mediaId.
         */
        var isStopWorker = false
    }
}
