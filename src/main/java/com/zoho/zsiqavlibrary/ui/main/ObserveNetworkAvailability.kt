/*
 * Suspends forwarding network availability to onNetworkState, cancelling stale handling when it
 * changes.
 */
package com.zoho.zsiqavlibrary.ui.main

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CallViewModel.observeNetworkAvailability() {
    callRepository.isNetworkAvailable.collectLatest {
        onNetworkState(it)
    }
}
