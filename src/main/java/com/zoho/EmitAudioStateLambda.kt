package com.zoho

/**
 * Emits an enable request on the session state only when it is not
 * already enabled, preventing duplicate emissions.
 */
internal class EmitAudioStateLambda(
    private val meetingSession: ConferenceController,
) : () -> Unit {

    /**
     * Emits true to the enable requests if not already enabled.
     */
    override fun invoke() {
        // tryEmit never suspends, and its result is ignored, so a rejected emission is simply
        // lost.
        if (!meetingSession.state.isEnabled.value) {
            meetingSession.state.enableEvents.tryEmit(true)
        }
    }
}
