/*
 * Logs each incoming data-channel message and hands it to SyncDataHandler on the connection
 * manager's coroutine scope, so onMessage returns without waiting for processing.
 */
package com.zoho

import com.zoho.rtcp_core.connection.DataChannelObserver
import com.zoho.rtcp_core.rtcp.DataChannelDataType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DataChannelReceiver(private val scopeHolder: WebRtcConnectionManager): DataChannelObserver {
    override fun onMessage(data: DataChannelDataType) {
        DebugLogger.debug(
            message = "DataChannelConnection createReceiveDataChannel data $data"
        )
        // Each message gets its own IO coroutine, so handling of consecutive messages may overlap
        // and finish out of order.
        scopeHolder.coroutineScope.launch(Dispatchers.IO) {
            SyncDataHandler(data, scopeHolder).handleSyncData()
        }
    }

    override fun onOpen() {
        // No-op: Data channel opened
    }
}
