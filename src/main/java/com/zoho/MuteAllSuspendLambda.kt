/*
 * Runs the mute-all or ask-unmute-all request for a conference and keeps analytics and local state
 * in step with it. execute reports an INITIATED event and sends the request through viewModel.api.
 * On success it emits the new mute flag and, when enabled is given, the pinned-user triple. It
 * then maps the HTTP result, reports any failure and returns the mapped result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper

internal class MuteAllSuspendLambda(
    private val mute: Boolean,
    private val viewModel: ConferenceController,
    private val enabled: Boolean?,
) {

    suspend fun execute(): RTCPMeetingsClientResult<Unit> {
        val muteAction = if (mute) SubCategory.DISABLE_AUDIO_ALL else SubCategory.ENABLE_AUDIO_ALL

        RtcpAnalytics.reportMessage(
            viewModel.getServerTimeMillis(),
            muteAction,
            LogLevel.INITIATED,
            OtherAdditionalInfo("UnMute-Restriction : ${if (enabled == true) "Enabled" else "Disabled"}")
        )

        val result: HttpResult<Unit> = viewModel.api.muteAllOrAskUnMuteAll(
            viewModel.state.confId!!,
            mute,
            viewModel.getAudioRestrictedMembers(!mute),
            if (mute) (enabled ?: viewModel.state.pinnedUser.value.first) else false,
            time = RtcpAnalytics.getLatestTimestamp(muteAction)
        )

        if (result.isSuccess()) {
            viewModel.state.mutableMuteAll.tryEmit(mute)
            if (enabled != null) viewModel.state.mutablePinnedUser.tryEmit(
                Triple(enabled, viewModel.state.configurations?.userId!!, viewModel.state.configurations?.username!!)
            )
        }
        val mappedResult = ResponseMapper.toClientResult(result)
        if (!mappedResult.isSuccess()) {
            val error = mappedResult.error as RTCPMeetingsClientResult.Error
            RtcpAnalytics.reportFailure(viewModel.getServerTimeMillis(), muteAction, error)
        }

        return mappedResult
    }
}
