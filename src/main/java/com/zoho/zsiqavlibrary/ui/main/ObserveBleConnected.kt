package com.zoho.zsiqavlibrary.ui.main

suspend fun CallViewModel.observeBleConnected() {
    // collect suspends the caller until the flow ends, handling every value in order.
    audioManager.isBleConnected.collect {
        onBleConnected(it)
    }
}
