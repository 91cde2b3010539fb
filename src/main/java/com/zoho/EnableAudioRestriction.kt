/*
 * Switches the conference's unmute restriction on or off. It logs an INITIATED analytics event,
 * sends the restrict or unrestrict request on the IO dispatcher, and on success emits the new
 * state with the local user's id and name. Any failure is logged and reported before the client
 * result is returned.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EnableAudioRestriction(
    private val session: ConferenceController,
    private val enable: Boolean,
) {
    suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        val start = session.getServerTimeMillis()
        RtcpAnalytics.reportMessage(
            start,
            SubCategory.ENABLE_AUDIO_RESTRICTION,
            LogLevel.INITIATED,
            OtherAdditionalInfo(if (enable) "Enabled" else "Disabled")
        )
        val api = session.api
        // Throws if the session holds no conference id.
        val conferenceId = session.state.confId!!
        // The member list is chosen with the opposite of enable.
        val members = session.getAudioRestrictedMembers(!enable)
        // Read after the INITIATED report, so the request carries the latest timestamp for this
        // subcategory at that point.
        val timestamp = RtcpAnalytics.getLatestTimestamp(SubCategory.ENABLE_AUDIO_RESTRICTION)
        val eb = withContext(Dispatchers.IO) {
            api.restrictOrUnRestrictUnMute(conferenceId, members, enable, timestamp)
        }
        // Throws if configurations, userId or username is null.
        if (eb.isSuccess()) session.state.mutablePinnedUser.tryEmit(Triple(enable, session.state.configurations?.userId!!, session.state.configurations?.username!!))

        val out = eb.toClientResult()

        out.takeIf { !it.isSuccess() }?.let {
            val error = it.error as RTCPMeetingsClientResult.Error
            Log.e("RTCP_Meetings_Client", error.toString(), error.cause)
            RtcpAnalytics.reportFailure(
                session.getServerTimeMillis(),
                SubCategory.ENABLE_AUDIO_RESTRICTION,
                error
            )
        }
        return out
    }
}
