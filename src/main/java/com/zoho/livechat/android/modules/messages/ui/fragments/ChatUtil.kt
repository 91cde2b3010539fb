package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Helpers of the chat screen.
 */
object ChatUtil {
    /**
     * The visitor's id on the realtime connection: their own id on this device, which marks the
     * messages they send.
     */
    @JvmStatic
    fun generateVisitorWMSId(): String? = LiveChatUtil.getAnnonID().takeIf { it.isNotEmpty() }
}
