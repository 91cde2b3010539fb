package com.zoho.zsiqavlibrary.ui.main

suspend fun CallViewModel.observeLastAudioSource() {
    audioManager.lastAudioSource.collect {
        onLastAudioSource(it)
    }
}
