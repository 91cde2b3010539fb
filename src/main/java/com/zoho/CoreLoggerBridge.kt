/*
 * Routes core-library debug and error logs to the meetings client's current logger; when no logger
 * is set, each call does nothing.
 */
package com.zoho

import com.zoho.rtcp_core.logger.RTCPCoreLogger
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

class CoreLoggerBridge : RTCPCoreLogger {
  override fun logD(
    tag: String?,
    message: Any?
  ) = RTCPMeetingsClient.logger?.logD(tag, message ?: "null") ?: Unit

  override fun logE(
    tag: String?,
    message: Any?
  ) = RTCPMeetingsClient.logger?.logE(tag, message ?: "null") ?: Unit
}
