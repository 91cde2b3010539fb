/*
 * Holds one daemon timer per waiting chat id in a concurrent map; adding schedules it for the
 * waiting time still left, removing cancels it, and when it fires the stored chat is read again
 * before it is sent as missed.
 */
package com.zoho.livechat.android.modules.conversations.ui.utils

import com.zoho.livechat.android.api.MissedVisitor
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

/**
 * Waiting chats keep their waiting time even when their screen is closed: once it runs out with no
 * operator, the chat is left as missed.
 */
object ConversationsWaitingTimerUtil {

    private val timers = ConcurrentHashMap<String, Timer>()

    @JvmStatic
    fun addToWaitingTimerQueueIfNeeded(chat: SalesIQChat?) {
        val chatId = chat?.chid ?: return
        // A chat that already has a timer, or no positive start time, gets none, so a second call
        // never stacks a second timer.
        if (timers.containsKey(chatId) || chat.waitingTimerStartTime <= 0) return
        val remaining = LiveChatUtil.getTimeRemaining(chat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
        if (remaining <= 0) return
        val timer = Timer("siq-waiting-$chatId", true)
        timers[chatId] = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Dropping its own entry first lets the chat be queued again later; cancelling
                // ends this timer's thread after the run.
                timers.remove(chatId)?.cancel()
                val current = LiveChatUtil.getChat(chatId) ?: return
                if (current.status == 1 || current.status == 5) MissedVisitor(current.visitorid, true).request()
            }
        }, remaining * 1000)
    }

    @JvmStatic
    fun removeFromWaitingTimerQueue(chatId: String?) {
        chatId?.let { timers.remove(it)?.cancel() }
    }

    /**
     * Seconds since the chat started waiting.
     */
    @JvmStatic
    fun getWaitedTime(chat: SalesIQChat): Long = (LDChatConfig.getServerTime() - chat.waitingTimerStartTime) / 1000
}
