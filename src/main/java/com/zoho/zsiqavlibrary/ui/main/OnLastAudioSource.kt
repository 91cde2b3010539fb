/*
 * Logs the cached last audio source and hands it to observeAudioSource tagged CACHE, the path
 * onBleConnected also uses.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource
import com.zoho.zsiqavlibrary.common.AVLogger

internal fun CallViewModel.onLastAudioSource(audioSource: AudioSource) {
    AVLogger.logDebug("MainViewModel", "LAST_UPDATED_AUDIO_SOURCE: $audioSource")
    observeAudioSource(audioSource, "CACHE")
}
