package com.zoho

/**
 * Returns the current value of the controller state's cameraOn flag.
 */
internal class ReadFlagLambda(private val meetingManager: ConferenceController) : () -> Boolean {
    /**
     * The flag is read at each call, so the result tracks its latest value.
     */
    override fun invoke(): Boolean = meetingManager.state.cameraOn.value
}
