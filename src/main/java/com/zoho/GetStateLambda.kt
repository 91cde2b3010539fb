package com.zoho

/**
 * Returns the current state of the controller's media manager.
 */
internal class GetStateLambda(
    private val controller: ConferenceController,
): Function0<Any?> {

    /**
     * This is not suspending, so the state is read on the calling thread.
     */
    override fun invoke(): Any? {
        return controller.mediaManager.isConnected
    }
}
