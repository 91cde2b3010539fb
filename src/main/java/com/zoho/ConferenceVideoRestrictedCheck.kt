/*
 * Tells, as a function value, whether the current configurations restrict conference video; null
 * configurations count as false.
 */
package com.zoho

internal class ConferenceVideoRestrictedCheck(private val meetingState: ConferenceController) : () -> Boolean {
    override fun invoke() = meetingState.state.configurations?.conferenceVideoRestricted == true
}
