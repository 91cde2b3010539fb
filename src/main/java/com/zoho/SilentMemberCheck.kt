/*
 * Reports whether the current configuration marks this member silent, treating a missing
 * configuration as not silent.
 */
package com.zoho

internal class SilentMemberCheck(private val meetingController: ConferenceController) :
    () -> Boolean {
    override fun invoke(): Boolean {
        val meetingConfig = meetingController.state.configurations
        return meetingConfig?.isSilentMember ?: false
    }
}
