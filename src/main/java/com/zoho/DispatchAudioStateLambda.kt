/*
 * Turns the screen channel's local track on or off to match the flag; with no screen channel,
 * nothing happens.
 */
package com.zoho

internal class DispatchAudioStateLambda(
    private val enabled: Boolean,
    private val session: MeetingMediaCore,
) {
    suspend operator fun invoke() {
        if (enabled) {
            session.screenChannel?.enableLocalTrack()
        } else {
            session.screenChannel?.disableLocalTrack()
        }
    }
}
