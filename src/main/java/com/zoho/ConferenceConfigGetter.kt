/*
 * Hands out the controller's current conferenceConfig as a function value that is read again on
 * each call.
 */
package com.zoho

internal class ConferenceConfigGetter(private val meetingState: ConferenceController) : () -> Any? {
    override fun invoke(): Any? = meetingState.state.conferenceConfig
}
