package com.zoho

import android.media.AudioManager

/** Hands the audio focus changes of the meeting's audio to AudioSessionController. */
internal class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        AudioSessionController.notifyAudioEvent(focusChange)
    }
}
