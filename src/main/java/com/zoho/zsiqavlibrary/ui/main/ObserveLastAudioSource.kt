/*
 * Suspends forwarding each last audio source from audioManager to onLastAudioSource.
 */
package com.zoho.zsiqavlibrary.ui.main

internal suspend fun CallViewModel.observeLastAudioSource() {
    audioManager.lastAudioSource.collect {
        onLastAudioSource(it)
    }
}
