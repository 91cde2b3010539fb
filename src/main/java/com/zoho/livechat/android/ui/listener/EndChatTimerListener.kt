package com.zoho.livechat.android.ui.listener

/**
 * Countdown of a chat the operator is ending: seconds left on each tick, then the end.
 */
interface EndChatTimerListener {
    fun onTick(time: Int)

    fun onFinish()
}
