/*
 * Tracks network availability as a StateFlow that starts false and registers a
 * NetworkAvailabilityCallback for this holder as soon as it is built. Construction throws when the
 * network-state permission is denied. dispose unregisters the callback and logs any failure
 * instead of rethrowing it.
 */
package com.zoho

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkStateHolder @Throws(RTCPMeetingsClientException::class) constructor() {

    val connectivityManager =
        ContextCompat.getSystemService(AppEnvironmentManager.applicationContext, ConnectivityManager::class.java) as ConnectivityManager

    val mutableState = MutableStateFlow(false)
    val state = mutableState.asStateFlow()

    /**
     * Must stay declared above the init block: property initializers and init blocks run in source
     * order, so moving it below would register a callback that is not yet initialized.
     */
    val callback = NetworkAvailabilityCallback(this)

    fun dispose() {
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            RTCPMeetingsClient.logger?.logE(
                "RTCPMeetingsClient",
                "dispose: ${e.stackTraceToString()}"
            )
        }
    }

    init {
        if (NetworkPermissionUtils.isNetworkStatePermissionDenied()) throw RTCPMeetingsClientException("Missing permission ACCESS_NETWORK_STATE in manifest!")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the default network is followed, with callbacks delivered on the
            // main thread; older releases listen to any network that has internet capability.
            connectivityManager.registerDefaultNetworkCallback(callback, Handler(Looper.getMainLooper()))
        } else {
            val builder = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivityManager.registerNetworkCallback(builder, callback)
        }
    }
}
