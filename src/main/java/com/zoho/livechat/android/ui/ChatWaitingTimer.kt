/*
 * Relays each tick and the finish of an Android CountDownTimer to every listener added so far, in
 * the order they were added.
 */
package com.zoho.livechat.android.ui

import android.os.CountDownTimer
import com.zoho.livechat.android.ui.listener.ChatWaitingTimerListener

/**
 * Counts down the time an operator has to take the waiting chat.
 */
class ChatWaitingTimer(val chatId: String?, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    private val listeners = mutableListOf<ChatWaitingTimerListener>()

    fun addListener(listener: ChatWaitingTimerListener) {
        listeners.add(listener)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 4999 ms left reports 4 seconds.
        listeners.forEach { it.onWaitingTimerTick(millisUntilFinished / 1000) }
    }

    override fun onFinish() {
        listeners.forEach { it.onWaitingTimerFinish() }
    }
}
