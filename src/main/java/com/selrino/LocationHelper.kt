package com.selrino

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Gets the device's location from the platform location service for a screen that shows or sends
 * it. The screen hears through GlobalLocationCallback: onLocationRequest when a fix is asked for,
 * then onLocationResult with the fix, or onLocationFailed when location is off or not permitted.
 */
class LocationHelper(
    private val activity: Activity,
    private val callback: GlobalLocationCallback,
    private val requestCode: Int
) {

    interface GlobalLocationCallback {
        fun onLocationResult(location: Location)
        fun onLocationFailed()
        fun onLocationRequest()
    }

    private var pendingListener: LocationListener? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun releaseOnDestroy(locationManager: LocationManager) {
        if (lifecycleCallbacks != null) return
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed !== activity) return
                pendingListener?.let { locationManager.removeUpdates(it) }
                pendingListener = null
                activity.application.unregisterActivityLifecycleCallbacks(this)
                lifecycleCallbacks = null
            }
            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityResumed(resumed: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
        }
        lifecycleCallbacks = callbacks
        activity.application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Asks for one fresh fix. The last known fix is delivered at once when there is one, and the
     * fresh fix follows when it arrives.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        if (!isPermitted(activity)) {
            // The answer comes to the screen's onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, requestCode)
            callback.onLocationFailed()
            return
        }
        val locationManager = locationManager(activity)
        val provider = enabledProvider(activity, locationManager)
        if (locationManager == null || provider == null) {
            callback.onLocationFailed()
            return
        }
        callback.onLocationRequest()
        locationManager.getLastKnownLocation(provider)?.let { callback.onLocationResult(it) }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (pendingListener === this) pendingListener = null
                callback.onLocationResult(location)
            }
        }
        pendingListener?.let { locationManager.removeUpdates(it) }
        pendingListener = listener
        releaseOnDestroy(locationManager)
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
    }

    companion object {
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        private fun isPermitted(context: Context): Boolean = LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Reports a failed location-settings check as a failed location request.
         */
        @JvmStatic
        fun handleSettingsFailure(helper: LocationHelper, exception: Exception) {
            helper.callback.onLocationFailed()
        }

        /**
         * Hands the last known location to onResult, or null when location is off, not permitted
         * or not known yet.
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun getCurrentLocation(context: Context, onResult: (Location?) -> Unit) {
            val locationManager = locationManager(context)
            val provider = enabledProvider(context, locationManager)
            onResult(if (locationManager == null || provider == null) null else locationManager.getLastKnownLocation(provider))
        }

        private fun locationManager(context: Context): LocationManager? =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        /**
         * The GPS provider when it is on, else the network provider when it is on; null when
         * neither is on or the app may not read the location.
         */
        private fun enabledProvider(context: Context, locationManager: LocationManager?): String? {
            if (locationManager == null || !isPermitted(context)) return null
            return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstOrNull { locationManager.isProviderEnabled(it) }
        }
    }
}
