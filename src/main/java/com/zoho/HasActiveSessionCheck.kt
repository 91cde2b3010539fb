/*
 * Returns true when the WMS callback reports the user's session connected; otherwise true only
 * when the session's WMS details carry an sId.
 */
package com.zoho

internal class HasActiveSessionCheck(private val meetingSession: ConferenceController) : () -> Boolean {

    override fun invoke(): Boolean = when {
        meetingSession.wmsConfiguration?.isWMSSessionConnected?.invoke(meetingSession.state.configurations?.userId!!) == true -> true
        else -> {
            meetingSession.session?.wmsDetails?.sId != null
        }
    }
}
