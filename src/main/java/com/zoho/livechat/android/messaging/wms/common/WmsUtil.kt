package com.zoho.livechat.android.messaging.wms.common

import com.zoho.livechat.android.comm.LiveChatAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Helpers around the realtime connection's state.
 */
object WmsUtil {

    /**
     * Connects if needed and waits up to timeoutMillis for the connection; true once connected.
     */
    @JvmStatic
    suspend fun awaitForWmsConnectionStatus(timeoutMillis: Long = 5000L): Boolean {
        if (LiveChatAdapter.isWmsConnectionLive()) return true
        LiveChatAdapter.connect()
        return withTimeoutOrNull(timeoutMillis) {
            LiveChatAdapter.status.first { it == LiveChatAdapter.Status.CONNECTED }
            true
        } ?: false
    }
}
