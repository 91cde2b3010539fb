/*
 * Turns an id that contains "RT_" into the text after its first underscore; for example, "RT_42"
 * gives "42". Any other id throws RTCPMeetingsClientException.
 */
@file:JvmName("ExtensionsKt")

package com.zoho.rtcplatform.meetingsclient.domain

fun String.getOriginalUserIdFromRTCPUserId() : String {
    if(!this.contains("RT_"))
        throw RTCPMeetingsClientException("Invalid RTCP user id")

    return this.substring(this.indexOf("_")+1)
}
