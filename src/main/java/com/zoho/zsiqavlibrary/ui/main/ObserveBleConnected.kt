/*
 * Suspends passing every BLE connection flag from audioManager to onBleConnected.
 */
package com.zoho.zsiqavlibrary.ui.main

internal suspend fun CallViewModel.observeBleConnected() {
    audioManager.isBleConnected.collect {
        onBleConnected(it)
    }
}
