/*
 * Returns MeetingLayout.STAGE on every call and keeps no state.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

internal object StageLayoutProvider : Function0<MeetingLayout> {
    override fun invoke(): MeetingLayout {
        return MeetingLayout.STAGE
    }
}
