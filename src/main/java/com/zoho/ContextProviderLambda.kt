package com.zoho

/**
 * Whether the other members' audio plays; the audio manager routes the sound only while it does.
 */
internal class ContextProviderLambda(
    private val session: ConferenceController
) : () -> Boolean {
    /**
     * Looked up on every call, so it follows the current mediaManager.
     */
    override fun invoke(): Boolean {
        return session.mediaManager.outputAudioEnabled
    }
}
