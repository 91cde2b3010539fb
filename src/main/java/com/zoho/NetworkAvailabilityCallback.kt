/*
 * Feeds network availability into the owner's state flow, true when a network appears and false
 * when one is lost, before the base handler runs.
 */
package com.zoho

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailabilityCallback(private val owner: NetworkStateHolder) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        owner.mutableState.tryEmit(true)
        super.onAvailable(network)
    }

    override fun onLost(network: Network) {
        owner.mutableState.tryEmit(false)
        super.onLost(network)
    }
}
