package com.zoho.zsiqavlibrary.av.domain.audiomanager;

import android.media.AudioManager;

/** Forwards audio focus changes to {@link AVAudioManager} for the given observer. */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Fixed at construction, so every focus change this listener sees goes to the same observer.
     */
    public final AVAudioManager.Observer observer;

    public AudioFocusListener(AVAudioManager.Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // focusChange is an AudioManager AUDIOFOCUS_ value: positive for gain, negative for the
        // kinds of loss.
        observer.onAudioFocusChanged(focusChange);
    }
}
