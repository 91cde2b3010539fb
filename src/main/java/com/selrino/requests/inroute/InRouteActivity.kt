/*
 * Shows a live tracking screen for one service request while its provider travels. The request id
 * from the intent drives presenter loads that fill in the provider details, ETA and an optional
 * receipt card, and that draw a provider marker on the map. Provider positions arrive from an
 * ActionCable socket listener and from an Ably channel, and both go through
 * updateProviderLocation, which stores the position in LocationState and animates the camera and
 * marker. Status changes come from a local broadcast or an Ably "status" event and trigger a fresh
 * request load. The first load is issued from onMapReady, and only when location permission is
 * granted; onDestroy tears down the timer, the receiver and both feeds.
 */
package com.selrino.requests.inroute

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.selrino.LocationHelper
import com.selrino.R
import com.selrino.base.AlertFragment
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Location
import com.selrino.data.models.request.ProviderLocationResponse
import com.selrino.data.models.request.Request
import com.selrino.databinding.ActivityInRouteBinding
import com.selrino.home.HomeActivity
import com.selrino.maps.MapFragment
import com.selrino.maps.wrapper.BitmapDescriptorFactory
import com.selrino.maps.wrapper.CameraPosition
import com.selrino.maps.wrapper.CameraUpdateFactory
import com.selrino.maps.wrapper.ExtendedMap
import com.selrino.maps.wrapper.LatLng
import com.selrino.maps.wrapper.Marker
import com.selrino.maps.wrapper.MarkerOptions
import com.selrino.requests.details.RequestDetailsActivity
import com.selrino.requests.requestcancellation.CancellationDialog
import com.selrino.requests.requestcancellation.CancellationWarningDialog
import com.selrino.utility.ActivityUtils
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import com.selrino.utility.PermissionUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.RequestUtility
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.isReceiptAvailable
import com.selrino.utility.extensions.canNotBeCanceled
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show
import com.selrino.utility.location.LatLngInterpolator
import com.selrino.utility.location.MarkerAnimation
import com.selrino.websocket.ActionCableWebSocket
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view, the map-ready callback and the location helper's callback target,
 * so the presenter, MapFragment and LocationHelper all call back into this one instance.
 */
class InRouteActivity : BaseVBActivity<ActivityInRouteBinding>(),
    InRouteContract.View,
    MapFragment.OnMapReadyCallback,
    LocationHelper.GlobalLocationCallback {
    private lateinit var presenter: InRouteContract.Presenter
    /**
     * Holds the number that the call permission result should dial; it is set by the provider call
     * button and by the cancellation warning dialog.
     */
    private var dialToCall: String? = null
    private var map: ExtendedMap? = null
    private var mapFragment: MapFragment? = null
    /**
     * Falls back to 0 when the extra is absent, and that value is still used for loads, for the
     * receipt screen and for the Ably channel name.
     */
    private val requestId: Int by lazy { intent.getIntExtra("KEY_OBJECT_ID", 0) }
    /**
     * Holds the latest user and provider positions that ETA requests read; every provider update
     * writes the provider side, and showUserMarker writes the user side.
     */
    private val location: LocationState = LocationState(this)
    private var request: Request? = null
    private var locationHelper: LocationHelper? = null

    /**
     * Repeats every minute: onFinish fetches the ETA with the stored positions and restarts the
     * timer, so polling continues until stopEtaTimer or onDestroy cancels it. Per-second ticks are
     * ignored.
     */
    private val etaTimer: CountDownTimer by lazy {
        object : CountDownTimer(TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                presenter.getEta(location.user, location.provider)
                start()
            }
        }
    }

    /** Provider marker */
    private var providerMarker: Marker? = null
    /** Provider locations from the socket; removed again in onDestroy. */
    private val socketLocationListener: (Location?) -> Unit = { location -> updateProviderLocation(location!!) }
    /**
     * Connected in setUpViews to a channel named from requestId, and disconnected in onDestroy.
     */
    private var ablyHelper: AblyManager? = null

    /** Cancellation Dialog */
    private val cancellationDialog: CancellationDialog by lazy {
        // Sends the cancellation with the current request status, using the loaded request id and
        // falling back to the intent id when no request has loaded yet.
        CancellationDialog(this) { cancellationRequest ->
            cancellationRequest.status = request?.status
            presenter.cancelRequest((request?.id ?: requestId).toString(), cancellationRequest)
        }
    }

    /** Cancellation warning dialog */
    private val cancellationWarningDialog: CancellationWarningDialog by lazy {
        // Built lazily with whatever request is loaded when the dialog is first shown, so later
        // reloads are not passed to it. Its callback stores the support number for the permission
        // result, then opens the dialer.
        CancellationWarningDialog(this, request) {
            dialToCall = PreferenceUtility.getAppConfiguration().norbedorPhoneNumber
            ActivityUtils.goToDialer(this, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber.orEmpty())
        }
    }

    /**
     * Returns the map's marker at the given position with the given drawable icon; callers pass
     * the map only after checking that it is not null.
     */
    private fun addMarker(
        map: ExtendedMap,
        location: Location,
        @DrawableRes icon: Int,
    ): Marker? {
        return map.addMarker(
            MarkerOptions()
                .position(LatLng(location.lat, location.lng))
                .icon(BitmapDescriptorFactory.fromResource(icon)),
        )
    }

    /**
     * Broadcast listener when status gets update
     */
    private val broadCastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                contxt: Context?,
                intent: Intent?,
            ) {
                // A KEY_REQUEST_CANCELED extra means the request was cancelled elsewhere, so the
                // display text for that status is shown in an alert whose OK leads home. Any other
                // broadcast on this action just reloads the request.
                if (intent != null && intent.extras != null && intent.extras?.getString("KEY_REQUEST_CANCELED") != null) {
                    showAlert(RequestUtility.getDisplayRequestStatus(this@InRouteActivity, intent.extras?.getString("KEY_REQUEST_CANCELED")!!))
                } else {
                    /* Get The request */
                    presenter.getRequestById(requestId)
                }
            }
        }

    companion object {
        private const val DEFAULT_MAP_ZOOM = 15f
        private const val DEFAULT_CAMERA_TILT = 45f
        private const val ANIMATION_DURATION = 3500F
        private val defaultLocation = LatLng(24.713654, 46.675156)
        /**
         * Works on the given activity's map and provider marker: it animates the camera to the
         * position at a fixed tilt and zoom, then slides the provider marker there over
         * ANIMATION_DURATION with linear interpolation, so the camera follows every provider
         * update.
         */
        private fun moveCameraToProviderLocation(
            location: Location,
            inRouteActivity: InRouteActivity,
        ) {
            print("Message on moveCameraToProviderLocation")

            inRouteActivity.map?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Companion
                        .Builder()
                        .target(LatLng(location.lat, location.lng))
                        .tilt(DEFAULT_CAMERA_TILT)
                        .zoom(DEFAULT_MAP_ZOOM)
                        .build(),
                ),
            )
            MarkerAnimation.animateMarker(
                inRouteActivity.providerMarker,
                ANIMATION_DURATION,
                LatLng(
                    location.lat,
                    location.lng,
                ),
                LatLngInterpolator.LinearFixed(),
            )
        }
    }

    /**
     * Wires everything once the binding exists: it creates the location helper and presenter, asks
     * for the map, registers the status receiver, sets the click actions, then connects both
     * location feeds. When the binding is missing it returns null and does none of this.
     */
    override fun setUpViews(): ActivityInRouteBinding? {
        return getBinding()?.apply {
            locationHelper = LocationHelper(this@InRouteActivity, this@InRouteActivity, 11)
            val dataRepository = Injection.provideDataRepository()
            presenter = InRoutePresenter(dataRepository).also { it.onBind(this@InRouteActivity) }
            /* Map fragment */
            mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as MapFragment?
            mapFragment?.getMapAsync(this@InRouteActivity)
            // Registered as not exported, so only this app's broadcasts with the
            // KEY_REQUEST_UPDATE action reach it; it is unregistered in onDestroy.
            ContextCompat.registerReceiver(
                this@InRouteActivity,
                broadCastReceiver,
                IntentFilter("KEY_REQUEST_UPDATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            fbCallCenter.onClick {
                WidgetUtility.showCallCenterDialog(
                    this@InRouteActivity,
                    PreferenceUtility.getAppConfiguration().norbedorPhoneNumber,
                )
            }
            // Hides the receipt card only in this view; the next request load shows it again when
            // a receipt is available.
            ivDismiss.onClick { cvUserReceipt.remove() }
            fbMyLocationBtn.onClick {
                showUserLocation()
            }
            cvUserReceipt.onClick {
                ActivityUtils.goToActivity(
                    this@InRouteActivity,
                    RequestDetailsActivity::class.java,
                    bundleOf(Pair("KEY_OBJECT_ID", requestId)),
                )
            }
            tvCancelRequest.onClick {
                // Requests that the extension marks as not cancellable get the warning dialog with
                // the support call, while a request that has not loaded yet goes straight to the
                // cancellation dialog.
                if (request != null && request?.canNotBeCanceled() == true) {
                    cancellationWarningDialog.show()
                } else {
                    cancellationDialog.show()
                }
            }

            // The same listener object is removed in onDestroy, so this field must stay the one
            // registered here.
            ActionCableWebSocket.getInstance().setLocationUpdatesListener(socketLocationListener)
            // For a requestId of 42, the channel is private:service-request.42.
            val channelName = "private:service-request.$requestId"
            ablyHelper = AblyManager(channelName) { eventName: String, message: String ->
                runOnUiThread {
                    // Every event's message is parsed as a provider location; when parsing yields
                    // null nothing happens, and this applies to status events too.
                    val providerLocation = parseLatLngFromAblyMessage(message)
                    providerLocation?.let {
                        // Events with any other name are ignored.
                        when (eventName) {
                            "provider.location" -> {
                                updateProviderLocation(providerLocation.providerLocation)
                            }

                            "status" -> {
                                presenter.getRequestById(requestId)
                            }
                        }
                    }
                }
            }

            ablyHelper?.connect()

        }
    }

    /**
     * Single entry point for provider positions from the socket, from Ably and from request loads:
     * it stores the position for ETA requests, then moves the camera and the marker.
     */
    private fun updateProviderLocation(providerLocation: Location) {
        location.provider = providerLocation
        moveCameraToProviderLocation(providerLocation)
    }

    /**
     * Returns null instead of throwing when the message is not valid JSON for
     * ProviderLocationResponse.
     */
    private fun parseLatLngFromAblyMessage(message: String): ProviderLocationResponse? {
        return try {
            Gson().fromJson<ProviderLocationResponse>(
                message, ProviderLocationResponse::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onBindView(): ActivityInRouteBinding {
        return ActivityInRouteBinding.inflate(layoutInflater)
    }

    override fun onMapReady(map: ExtendedMap?) {
        // Without location permission, the map is left unconfigured, this.map stays null and no
        // request is loaded; the user only sees a snackbar.
        if (!location.isUserLocationAvailable()) {
            showMessage(getBinding()?.rlRootView, getString(R.string.in_order_to_show_provider_location), "SNACKBAR")
            return
        }
        // Shows the location dot but hides the built-in button, because fbMyLocationBtn provides
        // that action.
        map?.setMyLocationEnabled(true)
        map?.getUiSettings()?.apply {
            setMyLocationButtonEnabled(false)
            setCompassEnabled(false)
        }
        // Stored before the first load so that onGetRequestById can draw markers.
        this.map = map
        presenter.getRequestById(requestId)
        showUserLocation()
    }

    private fun getCurrentLocation() {
        // Either fine or coarse permission is enough; with neither, no updates are requested.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationHelper?.requestLocationUpdates()

    }


    private fun showUserLocation() {
        // Returns silently when permission is missing, so the camera is not centred on the user.
        if (!location.isUserLocationAvailable()) return
        getCurrentLocation()
    }

    override fun onGetEta(eta: String?) {
        getBinding()?.tvEta?.text = eta
    }

    override fun onGetRequestById(details: Request?) {
        // Clears every marker, including the user marker, before the provider marker is redrawn
        // from the new data.
        map?.clear()
        request = details
        with(getBinding()) {
            // The request field is already updated even when details is null, so a failed load
            // sends the cancel button down the plain dialog path.
            if (this == null || details == null) return
            tvRequestStatus.text = details.description
            WidgetUtility.loadImage(ivServiceIcon, details.serviceIcon, this@InRouteActivity)
            tvProviderName.text = details.providerName
            tvProvideVehicle.text = details.vehicle
            tvEta.text = details.eta
            // The click handler captures this load's details, and each reload replaces it. The
            // device location is fetched and sent with the call request, and the dialer opens
            // later through onCallClient.
            tvCallProvider.onClick {
                LogsUtil.logEvent(AdjustEventType.SERVICE_CALL_PROVIDER)
                dialToCall = details.phoneNumber
                LocationHelper.getCurrentLocation(this@InRouteActivity) { location ->
                    presenter.callClient(
                        details,
                        location?.latitude,
                        location?.longitude,
                    )
                }
            }
            /** Add provider marker */
            val providerLocation =
                Location().apply {
                    // The last known provider coordinates from the request place the marker before
                    // any live update arrives.
                    lat = details.providerLastLat
                    lng = details.providerLastLng
                }
            // When the map is not ready, the marker is null and only the stored position and the
            // camera call are updated.
            providerMarker = map?.let { addMarker(it, providerLocation, R.drawable.ic_provider_icon) }
            updateProviderLocation(providerLocation)

            // Only shows the card; it is not hidden here if a later load has no receipt.
            if (details.isReceiptAvailable()) cvUserReceipt.show()
            rlRootView.show()
        }
    }

    override fun showErrorMessage(error: NorbedorError) {
        super.showMessage(getBinding()?.rlRootView, error.message, "SNACKBAR")
    }

    /**
     * The alert has a single button, whose action opens the home screen and finishes this task's
     * activities.
     */
    fun showAlert(msg: String?) {
        AlertFragment.newOneButtonDialog(
            "",
            msg,
            false,
            getString(R.string.ok),
            object : AlertFragment.DialogListener {
                override fun onPositiveClickListener() {
                    ActivityUtils.goToWithFinishAffinity(this@InRouteActivity, HomeActivity::class.java, null)
                }

                override fun onNegativeClickListener() {
                }
            },
        ).show(supportFragmentManager, "AlertFragment")
    }

    override fun showCancelRequestError(error: NorbedorError) {
        cancellationDialog.showErrorMsg(error.message)
    }

    override fun onCallClient(phoneNumber: String) {
        ActivityUtils.goToDialer(this, phoneNumber)
    }

    override fun onCancelRequest() {
        // Finishes this task's activities, so the in-route screen cannot be returned to after
        // cancelling.
        ActivityUtils.goToWithFinishAffinity(this, HomeActivity::class.java, null)
    }

    /**
     * Move the map camera to the provider location
     * @param location of the provider
     */
    private fun moveCameraToProviderLocation(location: Location) {
        // Runs the camera and marker animations on the main thread, whichever thread delivered the
        // location.
        runOnUiThread {
            moveCameraToProviderLocation(location, this@InRouteActivity)
        }
    }

    /**
     * Adds a user marker and records the position for ETA requests; when the map is not ready, the
     * marker is skipped but the position is still stored.
     */
    override fun showUserMarker(
        latitude: Double,
        longitude: Double,
    ) {
        val userLocation =
            Location().apply {
                lat = latitude
                lng = longitude
            }
        map?.let { addMarker(it, userLocation, R.drawable.ic_user_location) }
        location.user = userLocation
    }

    override fun startEtaTimer() {
        // Fetches an ETA immediately, then the timer repeats the fetch every minute; either
        // position may still be null here.
        presenter.getEta(location.user, location.provider)
        etaTimer.start()
    }

    override fun stopEtaTimer() {
        // Clears the displayed ETA so that a stale value does not stay on screen after polling
        // stops.
        getBinding()?.tvEta?.text = ""
        etaTimer.cancel()
    }

    /**
     * Each device location result recentres the camera on the user at the default zoom, replacing
     * whatever view the provider updates last set.
     */
    override fun onLocationResult(location: android.location.Location) {
        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude),
                DEFAULT_MAP_ZOOM,
            ),
        )

    }

    override fun onLocationFailed() {

    }
    override fun onLocationRequest() {
    }

    /**
     * Dials dialToCall, which holds whichever number the last call action stored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Call permission request; if it is cancelled, the result arrays are empty.
        if (requestCode == 7704 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ActivityUtils.goToDialer(this, dialToCall)
        }
    }

    override fun onBackPressed() {
      //Prevent going back when request in route
    }

    /**
     * Releases what setUpViews and the timer set up: the presenter binding, the repeating ETA
     * timer, the status receiver, the socket listener and the Ably connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        etaTimer.cancel()
        unregisterReceiver(broadCastReceiver)

        ActionCableWebSocket.getInstance().removeLocationUpdatesListener(socketLocationListener)
        ablyHelper?.disconnect()
    }

    /**
     * Permission is checked again on each call rather than cached, so granting it takes effect on
     * the next map-ready callback or button tap.
     */
    private class LocationState(private val activity: InRouteActivity) {
        var provider: Location? = null
        var user: Location? = null

        fun isUserLocationAvailable(): Boolean = PermissionUtility.isLocationPermissionGranted(activity)
    }
}
