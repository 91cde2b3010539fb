/*
 * Replaces a NONE source with EARPIECE when video is disabled, otherwise SPEAKER; other sources
 * pass through unchanged.
 */
package com.zoho.rtcplatform.audiomanager

internal object AudioSourceResolver {
    fun withDefaultSource(
        source: AudioSource,
        isVideoDisabled: () -> Boolean
    ): AudioSource {
        return if (source.isEqualTo(AudioSource.NONE())) {
            if (isVideoDisabled()) AudioSource.EARPIECE()
            else AudioSource.SPEAKER()
        } else {
            source
        }
    }
}
