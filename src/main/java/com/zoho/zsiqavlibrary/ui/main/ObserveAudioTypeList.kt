/*
 * Suspends forwarding each audio type list from audioManager to applyAudioTypes.
 */
package com.zoho.zsiqavlibrary.ui.main

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CallViewModel.observeAudioTypeList() {
    audioManager.audioTypeList.collectLatest {
        applyAudioTypes(it)
    }
}
