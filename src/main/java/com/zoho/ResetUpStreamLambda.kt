/*
 * Resets the video upstream by closing the media manager's video session and then turning video
 * off through the controller.
 */
package com.zoho

internal class ResetUpStreamLambda(
    private val controller: ConferenceController
) {
    suspend operator fun invoke() {
        controller.mediaManager.closeVideoSession()
        controller.enableVideo(SubCategory.UNDEFINED, false)
    }
}
