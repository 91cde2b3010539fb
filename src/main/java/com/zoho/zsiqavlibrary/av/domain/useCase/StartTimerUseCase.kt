/*
 * Starts the in-call timer feed. After a one-second delay it marks the call connected, then
 * forwards each new timer value to the status-bar flow while the service is active.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.domain.CallTimer
import com.zoho.zsiqavlibrary.common.scope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class StartTimerUseCase(
    private val rtcpDataSource: RtcpDataSource,
    private val callRepository: CallRepository
) {
    private var startTimerJob: Job? = null

    operator fun invoke() {
        // Cancelling the previous job means repeated calls leave only one collector running.
        startTimerJob?.cancel()
        startTimerJob = scope.launch {
            delay(1000L)
            rtcpDataSource.isConnected.emit(true)
            // distinctUntilChanged skips repeated values. If timerValue() holds no flow, the job
            // ends right after the connected emit.
            CallTimer.timerValue().value?.distinctUntilChanged()?.collectLatest {
                val timer = it.first

                if (callRepository.isServiceActive) {
                    rtcpDataSource.callStatusBarTimer.emit(timer)
                } else {
                    // When the service is inactive, the timer is destroyed instead of being
                    // emitted.
                    CallTimer.timerValue().destroyTimer()
                }
            }
        }
    }

    companion object {
        private const val TAG = "StartTimerUseCase"
    }
}
