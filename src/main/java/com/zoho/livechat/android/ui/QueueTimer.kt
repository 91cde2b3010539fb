/*
 * Forwards each CountDownTimer tick, as whole seconds left, and its finish to every added listener
 * in insertion order.
 */
package com.zoho.livechat.android.ui

import android.os.CountDownTimer
import com.zoho.livechat.android.ui.listener.QueueTimerListener

/**
 * Counts down the estimated waiting time in the queue.
 */
class QueueTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    private val listeners = mutableListOf<QueueTimerListener>()

    fun addListener(listener: QueueTimerListener) {
        listeners.add(listener)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounds down: 999 ms left reports 0.
        listeners.forEach { it.onQueueTick(millisUntilFinished / 1000) }
    }

    override fun onFinish() {
        listeners.forEach { it.onQueueFinish() }
    }
}
