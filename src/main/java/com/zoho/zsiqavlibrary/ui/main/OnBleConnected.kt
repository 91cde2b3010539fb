/*
 * Records the BLE connection flag and passes a possible audio source to observeAudioSource, tagged
 * BLE.
 */
package com.zoho.zsiqavlibrary.ui.main

import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource
import com.zoho.zsiqavlibrary.common.AVLogger

internal fun CallViewModel.onBleConnected(isConnected: Boolean) {
    isBleConnected = isConnected
    val lastAudioSource =
        if (isConnected && audioManager.isBleSelected == null) {
            audioManager.isBleSelected = true
            AudioSource.BLUETOOTH
        } else {
            null
        }
    observeAudioSource(lastAudioSource, "BLE")
    AVLogger.logDebug("MainViewModel", "isBleConnected $isConnected")
}
