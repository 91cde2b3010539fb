package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

/**
 * Runs one call of the meetings API; when it fails before any answer came (no response code,
 * e.g. the network dropped), it is sent again, up to three times in all. The last result is
 * returned.
 */
internal suspend fun <T> callWithRetry(apiName: String, api: MeetingsService, call: suspend () -> HttpResult<T>): HttpResult<T> {
    var result = call()
    var attempt = 1
    while (!result.isSuccess() && result.error?.responseCode == null && attempt < 3) {
        RTCPMeetingsClient.logger?.logD(HttpResult::class.simpleName, "api=$apiName, retry=$attempt")
        result = call()
        attempt++
    }
    return result
}
