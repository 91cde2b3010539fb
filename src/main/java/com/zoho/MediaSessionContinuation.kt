package com.zoho

/**
 * Runs [CallState2.queryVideoActive].
 *
 * @property one The media core the query is made on.
 */
internal class MediaSessionContinuation(private val one: CallState2) {
    /**
     * Runs the video-active query and returns its result.
     */
    suspend fun run() = one.queryVideoActive()
}
