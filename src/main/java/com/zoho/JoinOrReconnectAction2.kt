/*
 * Turns on video upstream with unmuting, tagging the call RECONNECT_VIDEO_UPSTREAM when the
 * request is a reconnect and JOIN_MEETING otherwise.
 */
package com.zoho

internal class JoinOrReconnectAction2(
    private val owner: ConferenceController,
    private val request: ConferenceInfo
) {
    suspend operator fun invoke() {
        val subCategory = if (request.isReconnect) {
            SubCategory.RECONNECT_VIDEO_UPSTREAM
        } else {
            SubCategory.JOIN_MEETING
        }
        owner.enableVideo(
            subCategory = subCategory,
            unMuteUpstream = true
        )
    }
}
