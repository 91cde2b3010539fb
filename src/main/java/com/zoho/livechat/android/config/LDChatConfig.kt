package com.zoho.livechat.android.config

import com.zoho.livechat.android.api.JoinProActiveChat
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Session-wide chat state: the server's clock, the realtime connection and a pending proactive
 * chat join.
 */
object LDChatConfig {

    @Volatile
    private var serverTimeOffset: Long = 0L

    private var joinProActiveChat: JoinProActiveChat? = null

    /**
     * The server's current time in milliseconds, from the device clock and the offset seen in the
     * server's last answer.
     */
    @JvmStatic
    fun getServerTime(): Long = System.currentTimeMillis() + serverTimeOffset

    @JvmStatic
    fun updateServerTime(serverTime: Long) {
        if (serverTime > 0) serverTimeOffset = serverTime - System.currentTimeMillis()
    }

    /**
     * Opens the realtime connection unless it is open or opening.
     */
    @JvmStatic
    fun connectToWMS() {
        LiveChatAdapter.connect()
    }

    @JvmStatic
    fun getChat(chatId: String?): SalesIQChat? = LiveChatUtil.getChat(chatId)

    @JvmStatic
    fun getJoinProActive(): JoinProActiveChat? = joinProActiveChat

    @JvmStatic
    fun setJoinProActive(joinProActiveChat: JoinProActiveChat?) {
        this.joinProActiveChat = joinProActiveChat
    }
}
