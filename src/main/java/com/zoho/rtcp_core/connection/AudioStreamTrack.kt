package com.zoho.rtcp_core.connection

import org.webrtc.AudioSource
import org.webrtc.AudioTrack

/**
 * Audio-specific [MediaStreamTrack].
 *
 * @param audioSource The source backing this track, if any; disposed in [onStop].
 */
internal class AudioStreamTrack(
    android: AudioTrack,
    private val audioSource: AudioSource? = null,
) : MediaStreamTrack(android) {

    /**
     * Audio tracks do not require any work on enable/disable.
     */
    override fun onSetEnabled(enabled: Boolean) = Unit

    /**
     * Disposes the [audioSource], if any.
     */
    override fun onStop() {
        // Does nothing when the track was built without a source. The source is disposed only
        // here.
        audioSource?.dispose()
    }
}
