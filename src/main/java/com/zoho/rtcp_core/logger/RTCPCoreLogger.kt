/*
 * Logging hook for debug and error messages, with nullable tag and message.
 */
package com.zoho.rtcp_core.logger

interface RTCPCoreLogger {
    fun logD(tag : String?,message : Any?)
    fun logE(tag : String?,message : Any?)
}
