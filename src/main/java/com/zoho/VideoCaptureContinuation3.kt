package com.zoho

/**
 * Runs [ConferenceController.createVideoTrack] without a capture spec or bitrate.
 *
 * @property one The controller the video track is created on.
 */
internal class VideoCaptureContinuation3(private val one: ConferenceController) {

    /**
     * Creates the local video track and returns the controller's result.
     */
    suspend fun run() = one.createVideoTrack(null, null)
}
