/*
 * Returns true only when configurations exist and their conferenceVideoRestricted flag is true;
 * null configurations give false.
 */
package com.zoho

internal class IsConferenceVideoRestrictedLambda2(
    private val owner: ConferenceController,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return owner.state.configurations?.conferenceVideoRestricted == true
    }
}
