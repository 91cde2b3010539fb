/*
 * Invoking this asks the ConferenceController to enable audio and to unmute the upstream, with no
 * result.
 */
package com.zoho

internal class ResetStateLambda(
    private val manager: ConferenceController,
) {
    suspend operator fun invoke() {
        // Turns audio on with SubCategory.UNDEFINED.
        manager.enableAudio(
            subCategory = SubCategory.UNDEFINED,
            unMuteUpstream = true,
        )
    }
}
