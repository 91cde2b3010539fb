package com.zoho.livechat.android.ui.listener

/**
 * Estimated time left in the queue, in seconds on each tick, then the end.
 */
interface QueueTimerListener {
    fun onQueueTick(time: Long)

    fun onQueueFinish()
}
