/*
 * Relays each tick and the finish of an Android CountDownTimer to the listeners added so far,
 * giving the seconds left as an Int.
 */
package com.zoho.livechat.android.ui

import android.os.CountDownTimer
import com.zoho.livechat.android.ui.listener.EndChatTimerListener

/**
 * Counts down the seconds before a chat the operator is ending closes.
 */
class EndChatTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    private val listeners = mutableListOf<EndChatTimerListener>()

    fun addListener(listener: EndChatTimerListener) {
        listeners.add(listener)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Division rounds down, so 2500 ms left reports 2 seconds and the last ticks can report 0.
        val seconds = (millisUntilFinished / 1000).toInt()
        listeners.forEach { it.onTick(seconds) }
    }

    override fun onFinish() {
        listeners.forEach { it.onFinish() }
    }
}
