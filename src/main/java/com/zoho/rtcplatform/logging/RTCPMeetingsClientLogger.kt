/*
 * Declares a logger that accepts debug and error messages, each with a nullable tag.
 */
package com.zoho.rtcplatform.logging

public interface RTCPMeetingsClientLogger {
    public fun logD(tag: String?, message: Any)
    public fun logE(tag: String?, message: Any)
}
