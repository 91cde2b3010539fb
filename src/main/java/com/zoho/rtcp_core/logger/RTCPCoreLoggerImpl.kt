/*
 * Process-wide logger slot; until setLogger runs, calls made through logger?. do nothing.
 */
package com.zoho.rtcp_core.logger

object RTCPCoreLoggerImpl {

    internal var logger: RTCPCoreLogger? = null

    fun setLogger(rtcpCoreLogger: RTCPCoreLogger) {
        RTCPCoreLoggerImpl.logger = rtcpCoreLogger
    }
}
