package com.zoho.rtcp_core.connection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.webrtc.MediaStreamTrack as AndroidNativeMediaStreamTrack

abstract class MediaStreamTrack internal constructor(val android: AndroidNativeMediaStreamTrack) {

    private val _state = MutableStateFlow(getInitialState())
    val state: StateFlow<TrackState> = _state.asStateFlow()

    /**
     * checkNotNull throws IllegalStateException if the native track reports a null state.
     */
    private fun getInitialState(): TrackState = when (checkNotNull(android.state())) {
        AndroidNativeMediaStreamTrack.State.LIVE -> LiveTrackState(false)
        AndroidNativeMediaStreamTrack.State.ENDED -> EndedTrackState(false)
    }

    /**
     * An unique ID used by the user agent to differentiate this MediaStreamTrack from others.
     */
    val id: String
        get() = android.id()

    /**
     * An indication of what kind of content (audio vs video) is carried by the track (i.e. it takes one of the values
     * "audio" or "video").
     * Important: This is an enum class in which it should be watched carefully while updating and add `TrackKind.Data`
     *            when the `kind` `.data` is supported. Skipping to do so would make crashing.
     */
    val kind: TrackKind
        get() = when (android.kind()) {
            org.webrtc.MediaStreamTrack.AUDIO_TRACK_KIND -> TrackKind.Audio
            org.webrtc.MediaStreamTrack.VIDEO_TRACK_KIND -> TrackKind.Video
            else -> error("Unknown track kind: ${android.kind()}")
        }

    /**
     * Specifies whether the track is allowed to render the source stream or not.
     */
    val enabled: Boolean
        get() = android.enabled()

    abstract fun onSetEnabled(enabled: Boolean)
    abstract fun onStop()

    fun setEnabled(value: Boolean) {
        // This returns early when nothing changes, so onSetEnabled runs only on a real change.
        if (value == android.enabled()) return
        android.setEnabled(value)
        onSetEnabled(value)
    }

    /**
     * This changes only the state flow; the native enabled flag is left alone.
     */
    fun setMuted(muted: Boolean) {
        if (muted) {
            _state.update { it.mute() }
        } else {
            _state.update { it.unmute() }
        }
    }

    fun stop() {
        // Stopping twice is a no-op, so onStop runs once, and the mute flag carries into the ended
        // state.
        if (_state.value is EndedTrackState) return
        _state.update { EndedTrackState(it.isMuted) }
        onStop()
    }

    val label: String
        get() = when (kind) {
            TrackKind.Audio -> "microphone"
            TrackKind.Video -> "camera"
        }
}
