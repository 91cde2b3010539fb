/*
 * The exception the meetings client throws, carrying a message and an optional cause.
 */
package com.zoho.rtcplatform.meetingsclient.domain

class RTCPMeetingsClientException(message: String?, cause: Throwable? = null) : Exception(message, cause)
