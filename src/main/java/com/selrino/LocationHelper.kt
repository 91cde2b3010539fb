package com.selrino

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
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
        locationManager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                callback.onLocationResult(location)
            }
        }, Looper.getMainLooper())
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
