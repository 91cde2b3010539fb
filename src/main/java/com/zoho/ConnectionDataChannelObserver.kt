/*
 * Sends the connection's single queued payload once its data channel opens; incoming messages are
 * ignored.
 */
package com.zoho

import com.zoho.rtcp_core.connection.DataChannelObserver
import com.zoho.rtcp_core.rtcp.DataChannelDataType

internal class ConnectionDataChannelObserver(private val connection: WebRtcConnectionManager) : DataChannelObserver {
    override fun onOpen() {
        DebugLogger.debug(message = "DataChannelConnection open ${connection.sendDataQueue}")
        val queuedData = connection.sendDataQueue
        if (queuedData != null) {
            // The queue is cleared only when send returns true, so a missing channel or a failed
            // send keeps the payload for a later open.
            if (connection.sendChannel?.send(queuedData) == true) {
                connection.sendDataQueue = null
            }
        }
    }

    override fun onMessage(data: DataChannelDataType) {

    }
}
