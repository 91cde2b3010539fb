/*
 * Calls the timer, state, audio type and call-connected observers, in that order.
 */
package com.zoho.zsiqavlibrary.ui.main

internal fun CallViewModel.startCallObservers() {
    observeTimerCount()
    observeState()
    observeAudioTypes()
    observerCallConnectedStatus()
}
