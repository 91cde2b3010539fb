package com.zoho.livechat.android.ui.listener

/**
 * Time left for an operator to take a waiting chat, in seconds on each tick, then the end.
 */
interface ChatWaitingTimerListener {
    fun onWaitingTimerTick(time: Long)

    fun onWaitingTimerFinish()
}
