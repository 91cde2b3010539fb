/*
 * Counts call duration. A TimerTask runs once per second, increments a seconds counter and emits
 * the formatted text with the raw count to a shared flow. The companion creates one Timer and flow
 * lazily in timerValue, which returns the companion so callers can read value. destroyTimer
 * cancels the last emit job and the timer, then drops the flow so the next timerValue starts again
 * from zero.
 */
package com.zoho.zsiqavlibrary.av.domain

import com.zoho.zsiqavlibrary.common.AVLogger

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class CallTimer(private val value: MutableSharedFlow<Pair<String, Long>>?) : TimerTask() {
    private var elapsedTime: Long = 0

    override fun run() {
        // The first run fires immediately with a delay of 0, so the first emission is 1.
        elapsedTime++
        val timerText = updateTimerDisplay()
        // Each tick launches a new coroutine, and only the latest job is kept for cancellation. A
        // MutableSharedFlow created with defaults has no replay, so ticks with no collector are
        // lost.
        callTimerJob = CoroutineScope(Dispatchers.IO).launch { value?.emit(Pair(timerText, elapsedTime)) }
    }

    private fun updateTimerDisplay(): String {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05". 65
        // seconds has no hours and shows as "01:05".
        val hours = (elapsedTime / 3600).toInt()
        val minutes = elapsedTime / 60 % 60
        val seconds = elapsedTime % 60

        return if (hours > 0) {
            String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }

    companion object {
        private const val TAG = "CallTimer"
        var callTimerJob: Job? = null
        var value: MutableSharedFlow<Pair<String, Long>>? = null
        var timer: Timer? = null

        fun timerValue(): Companion {
            // The lock ensures concurrent first calls create only one Timer and flow.
            synchronized(this) {
                if (timer == null) {
                    AVLogger.logDebug(TAG, "timerValue: ")
                    value = MutableSharedFlow()
                    timer = Timer()
                    timer?.schedule(CallTimer(value), 0, 1000)
                }
            }
            return this
        }

        fun destroyTimer() {
            AVLogger.logDebug(TAG, "destroyTimer: ")
            callTimerJob?.cancel()
            value = null
            timer?.cancel()
            timer = null
        }
    }
}
