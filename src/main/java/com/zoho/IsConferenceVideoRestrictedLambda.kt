/*
 * Returns whether conference video is restricted, and false when no configurations are loaded.
 */
package com.zoho

internal class IsConferenceVideoRestrictedLambda(private val controller: ConferenceController) : () -> Boolean {
    override fun invoke() = controller.state.configurations?.conferenceVideoRestricted ?: false

}
