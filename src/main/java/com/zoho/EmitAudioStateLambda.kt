package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState

/**
 * The media core's listener: marks the meeting connected once, when its media connections are up,
 * preventing duplicate emissions.
 */
internal class EmitAudioStateLambda(
    private val meetingSession: ConferenceController,
) : () -> Unit {

    /**
     * Once the media connections the meeting needs are up, the meeting counts as connected, if it
     * did not already.
     */
    override fun invoke() {
        if (meetingSession.state.currentState.value != RTCPMeetingsState.CONNECTED) {
            meetingSession.state.setState(RTCPMeetingsState.CONNECTED)
        }
    }
}
