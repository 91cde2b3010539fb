package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult

/**
 * Stops the active screen share on the server. On success the local screen share state is
 * updated and the screen channel connection is released; on failure the error is reported.
 */
internal suspend fun stopScreenShare(owner: ConferenceController): RTCPMeetingsClientResult<Unit> {
    // Reported before the request, whose timestamp argument is read from the latest
    // STOP_SCREEN_SHARE event.
    RtcpAnalytics.reportMessage(
        owner.getServerTimeMillis(),
        SubCategory.STOP_SCREEN_SHARE,
        LogLevel.INITIATED
    )
    val api = owner.api
    // The conference id must be set; a null value throws before any request is sent.
    val response = api.stopScreenShare(
        owner.state.confId!!,
        RtcpAnalytics.getLatestTimestamp(SubCategory.STOP_SCREEN_SHARE)
    )
    val result = ResponseMapper.toClientResult(response)
    if (result.isSuccess()) {
        owner.mediaManager.setScreenShareEnabled(false)
        // Emits the screen channel state as it is before disposal.
        owner.state.screenChannelConnected.tryEmit(owner.mediaManager.screenChannel?.isConnected() == true)
        // Disposal failures are caught and do not change the returned result.
        runCatching {
            owner.mediaManager.screenChannel?.disposeConnection(SubCategory.STOP_SCREEN_SHARE, softRelease = false)
        }.toRTCPMeetingsClientResult()
        // Once released, the screen channel is no longer connected.
        owner.state.screenChannelConnected.tryEmit(false)
    }
    if (!result.isSuccess()) {
        RtcpAnalytics.reportFailure(
            owner.getServerTimeMillis(),
            SubCategory.STOP_SCREEN_SHARE,
            result.error as RTCPMeetingsClientResult.Error
        )
    }
    return result
}
