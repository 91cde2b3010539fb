/*
 * Suspends forwarding call states to onCallState; a newer state cancels unfinished handling.
 */
package com.zoho.zsiqavlibrary.ui.main

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CallViewModel.observeCurrentCallState() {
    currentCallStateFlow.collectLatest {
        onCallState(it)
    }
}
