/*
 * Disposes the screen channel connection for SubCategory.UNDEFINED, then reports an analytics
 * event stamped with the server time.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult

internal class ResetSubCategoryAction(private val owner: ConferenceController) {

    suspend operator fun invoke() {
        val mediaManager = owner.mediaManager
        val subCategory = SubCategory.UNDEFINED
        // A failing dispose is caught, so the report still runs. A null screenChannel skips
        // disposal, and the converted result is discarded.
        runCatching { mediaManager.screenChannel?.disposeConnection(subCategory, true) }.toRTCPMeetingsClientResult()
        RtcpAnalytics.reportEvent(owner.getServerTimeMillis(), subCategory, null)
    }
}
