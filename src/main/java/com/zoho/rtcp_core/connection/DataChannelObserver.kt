package com.zoho.rtcp_core.connection

import com.zoho.rtcp_core.rtcp.DataChannelDataType

/**
 * Receives only open events and decoded messages. Closing and closed states are not reported.
 */
interface DataChannelObserver {
    /** The data channel state is OPEN */
    fun onOpen()

    /** New message received */
    fun onMessage(data: DataChannelDataType)
}
