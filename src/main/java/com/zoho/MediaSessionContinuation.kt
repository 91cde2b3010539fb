package com.zoho

/**
 * Runs [MeetingMediaCore.queryVideoActive].
 *
 * @property one The media core the query is made on.
 */
internal class MediaSessionContinuation(private val one: MeetingMediaCore) {
    /**
     * Runs the video-active query and returns its result.
     */
    suspend fun run() = one.queryVideoActive()
}
