package com.zoho

class HasActiveSessionCheck(private val meetingSession: ConferenceController) : () -> Boolean {

    /**
     * Without WMS confirmation, a present sId still counts as active; userId!! runs only when the
     * WMS check exists.
     */
    override fun invoke(): Boolean = when {
        meetingSession.wmsConfiguration?.isWMSSessionConnected?.invoke(meetingSession.state.pollingResults?.userId!!) == true -> true
        else -> {
            meetingSession.session?.wmsDetails?.sId != null
        }
    }
}
