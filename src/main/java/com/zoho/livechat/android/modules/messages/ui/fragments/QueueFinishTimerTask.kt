/*
 * Timer task that recomputes the queue wait and passes it to the fragment on the UI thread,
 * skipped when the fragment has no activity or no chat.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import java.util.TimerTask

internal class QueueFinishTimerTask(private val fragment: ChatFragment) : TimerTask() {
    override fun run() {
        if (fragment.activity.isNotNull() && fragment.lanlaNixChat.isNotNull()) {
            fragment.activity?.runOnUiThread { runQueueTimerTask(fragment) }
        }
    }

    companion object {
        fun runQueueTimerTask(fragment: ChatFragment) {
            val queueStartTime = fragment.lanlaNixChat!!.queueStartTime
            val queuePos = fragment.lanlaNixChat!!.queuePosition
            // Wait is queue end time times queue position, e.g. 30 and 3 give 90, before
            // getInteger.
            val estimatedWaitTime = LiveChatUtil.getInteger(fragment.lanlaNixChat!!.queueEndTime * queuePos)
            fragment.handleQueueTimer(queueStartTime, estimatedWaitTime)
        }
    }
}
