package com.zoho

/** Enables or disables all tracks of the owner's audio session. */
internal class SetMediaEnabledLambda(
    private val startedValue: Boolean,
    private val owner: MeetingMediaCore,
) {
    /**
     * With no audio session nothing is toggled and no error is raised.
     */
    suspend operator fun invoke() {
        if (startedValue) {
            owner.audioSession?.enableAllTracks()
        } else {
            owner.audioSession?.disableAllTracks()
        }
    }
}
