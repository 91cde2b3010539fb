/*
 * Returns the controller's current meeting layout. The when lists only STAGE and GRID and must be
 * exhaustive, so each value is returned unchanged.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

internal class LayoutModeProvider(
    private val owner: ConferenceController
) : Function0<MeetingLayout> {
    override fun invoke(): MeetingLayout {
        return when (owner.state.meetingLayout.value) {
            MeetingLayout.STAGE -> MeetingLayout.STAGE
            MeetingLayout.GRID -> MeetingLayout.GRID
        }
    }
}
