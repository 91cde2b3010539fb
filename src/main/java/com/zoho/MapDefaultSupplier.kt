/*
 * Supplies the media manager's channel states, or a new empty HashMap when they are null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

internal class MapDefaultSupplier(private val session: ConferenceController) : () -> Map<*, *> {
    override fun invoke(): Map<*, *> {
        return session.mediaManager.channelStates ?: HashMap<Any, Any>()
    }
}
