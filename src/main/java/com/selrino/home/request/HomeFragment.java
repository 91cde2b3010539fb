/*
 * Drives the home screen, where a user picks a pickup point on a map and builds a service request
 * in a bottom sheet; it acts as the view for a presenter created in onCreate. Setup runs from
 * onActivityCreated: it opens the socket, registers two application-wide receivers, starts
 * location updates and wires the map, sheet, balance and vehicle widgets, and onDestroyView undoes
 * this. Location fixes and camera idles set the marker, which drives service lookups, the pickup
 * data of the request view and the address labels. Permission, push and GPS checks run as a chain
 * of presenter calls and view callbacks, and results come back through the HomeContract.View
 * methods, which update the sheet or show dialogs and snackbars. Static forwarders give the
 * package's listener classes access to private handlers and fields.
 */
package com.selrino.home.request;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.selrino.LocationHelper;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.base.AlertFragment;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.base.widget.request.RequestContainerView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.RequestQuote;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.models.usermanagment.UserDeviceRequest;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.home.HomeActivity;
import com.selrino.home.prepayment.PrePaymentResultCallback;
import com.selrino.home.request.wating.WaitingActivity;
import com.selrino.home.sidemenu.wallet.balance.WalletActivity;
import com.selrino.maps.MapFragment;
import com.selrino.maps.wrapper.CameraUpdateFactory;
import com.selrino.maps.wrapper.ExtendedMap;
import com.selrino.maps.wrapper.LatLng;
import com.selrino.requests.betweencity.details.BetweenCityDetailsActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LocationUtil;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PermissionUtility;
import com.selrino.utility.RequestUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.WidgetUtility;
import com.selrino.utility.extensions.BottomSheetExtKt;
import com.selrino.websocket.ActionCableWebSocket;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.skydoves.balloon.Balloon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class HomeFragment extends Fragment implements HomeContract.View, LocationHelper.GlobalLocationCallback,
        MapFragment.OnMapReadyCallback, ExtendedMap.OnCameraIdleListener, ExtendedMap.OnCameraMoveListener,
        PrePaymentResultCallback {

    /**
     * Threshold in whole kilometres. onCameraIdle rounds the camera-to-reference distance to km
     * and reloads services only when the result is greater than this.
     */
    private static final int MINIMUM_DISTANCE_BETWEEN_LOCATIONS = 2;

    /**
     * Static, so every instance shares it. Once a disableGPS broadcast has raised the GPS alert,
     * later broadcasts stay silent until one of the alert's buttons sets it back to false.
     */
    private static boolean mDidReciveeGpsUpdate = false;

    /**
     * Created and bound in onCreate, before init uses it, and released in onDestroyView.
     */
    private HomeContract.Presenter mPresenter;
    private AlertFragment mGPSAlertFragment = null;

    private View mRootView;
    private LinearLayout mLinSheet;
    private View mCvAddressContainer;
    private AppCompatTextView mTxtMarkerAddress;
    private AppCompatTextView mTxtW3WAddress;
    private AppCompatTextView mTvUserBalance;
    private ProgressBar mProgressBar;
    private ExtendedMap mMap;
    /**
     * Set by onGetCurrentRequest, and by onCreateRequest for requests that are not automatically
     * dispatched; its id opens the details screen.
     */
    private Request mRequest;
    /**
     * Reference point for the distance check in onCameraIdle. Each fix sets it, and after that it
     * follows every idle camera position, so distance is measured from the last idle spot.
     */
    private Location mCurrentLocation;
    /**
     * Pickup point, taken from a location fix or from the camera target; it feeds service lookups,
     * pickup data and the address labels.
     */
    private Location mMarkerLocation;
    private View mCvUserBalance;
    private double mDistance;
    private RequestContainerView mRequestContainerView;
    private BottomSheetBehavior mSheetBehavior;
    private View mRequestStatusIndicator;
    private View mRlVehicleIndicator;
    private View mFrMenu;
    private AppCompatImageView mIvMenuBadge;
    private AppCompatTextView mTxtVehicleIndicator;
    private MapFragment mMapFragment;
    private LocationHelper locationHelper;
    /**
     * True while a location request is outstanding, so getCurrentLocation does not ask twice. It
     * is cleared on failure, refresh taps, GPS enable, permission results and permission prompts.
     */
    private boolean isLocationRequested = false;
    private Balloon mW3WBalloon;
    private ProgressDialog mProgressDialog;
    private FloatingActionButton fbMyLocationBtn;
    private User mUser;
    // The push library holds its subscription observers by weak reference; the fragment keeps its
    // own, or the observer could be collected before the device is reported subscribed.
    private HomeFragmentListener mSubscriptionObserver;

    /**
     * Listens for the app's disableGPS broadcast and shows the GPS alert on the UI thread.
     */
    private BroadcastReceiver mGPSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            getActivity().runOnUiThread(() -> {

                // The static flag lets only the first broadcast show an alert until a dialog
                // button resets it.
                if (!isGpsUpdateReceived()) {

                    String message = getString(R.string.alert_enable_gps_body);

                    showGPSError(new NorbedorError(1105, message));

                    setGpsUpdateReceived(true);

                }
            });
        }
    };
    /**
     * Registered for KEY_REQUEST_UPDATE broadcasts and shows request-status alerts.
     */
    private BroadcastReceiver mNotificationReceiver = new NotificationReceiver(this);

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    /**
     * Starts updates only when fine or coarse location is granted and no request is pending.
     * Without either permission it just clears the flag; the permission prompt itself comes from
     * the presenter path.
     */
    private void getCurrentLocation() {
        if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
            isLocationRequested = false;
        else {
            if(!isLocationRequested)
                locationHelper.requestLocationUpdates();
        }
    }


    private void init() {

        // The code 11 is the same one passed to requestLocationPermission and matched in
        // onRequestPermissionsResult.
        locationHelper = new LocationHelper(getActivity(), this, 11);
        ActionCableWebSocket.getInstance().establishConnection();
        registerBroadcastReceivers();
        // May deliver a fix before the map is ready; moveMapToMarker waits for both, and
        // onMapReady calls it again.
        getCurrentLocation();

        mIvMenuBadge = mRootView.findViewById(R.id.iv_menu_badge);

        initOneSignal();
        initMapUi();
        initW3WUi();
        // Must run before initRequestContainerView, because it creates the mRequestContainerView
        // that the later step configures.
        initBottomSheet();
        initRequestContainerView();
        initBetweenCityUi();
        initUserBalanceUi();
        // Its presenter call answers through onGetSavedUserVehicle, which writes into the
        // indicator bound just before.
        initUserVehicleUi();


    }

    private void initBetweenCityUi() {
        mRequestStatusIndicator = mRootView.findViewById(R.id.rl_status);
        mRequestStatusIndicator.setOnClickListener(new HomeClickListener(this, 3));
    }

    private void openBetweenCityDetails(View view) {
        // Uses mRequest, so it depends on a request having been stored by onGetCurrentRequest or
        // onCreateRequest.
        this.getActivity().startActivity(BetweenCityDetailsActivity.Companion.getLauncherIntent(getActivity(), mRequest.getId()));
    }

    private void initBottomSheet() {
        mLinSheet = mRootView.findViewById(R.id.lin_sheet);

        mSheetBehavior = BottomSheetBehavior.from(mLinSheet);

        mRequestContainerView = new RequestContainerView(getActivity());
        // Collapsed height is 60 dp converted to pixels for the current screen density.
        mSheetBehavior.setPeekHeight(ActivityUtils.convertToPx(getResources(), 60));
        mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mLinSheet.addView(mRequestContainerView);
    }

    private void initMapUi() {
        mMapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);

        fbMyLocationBtn = mRootView.findViewById(R.id.fb_my_location_btn);
        fbMyLocationBtn.setOnClickListener(new HomeClickListener(this, 0));
    }

    private void refreshLocationFromButton(View view) {
        // Clearing the flag first makes a tap force a new location request even if one is still
        // marked pending.
        isLocationRequested = false;
        getCurrentLocation();
    }

    private void initOneSignal() {
        // Starts the device chain: a valid device comes back through onValidUserDevice, which
        // registers it.
        mPresenter.validateUserDevice(UserUtility.buildUserDeviceObject());
        registerOneSignalObserver();
    }

    private void initRequestContainerView() {
        mRequestContainerView.setOnCreateButtonClickListener(new HomeFragmentListener(this));
        mRequestContainerView.setOnUpdateEstimationListener(new HomeFragmentListener(this));
        mRequestContainerView.setActivity(getActivity());
        mRequestContainerView.setRequestPriceListener(new HomeFragmentListener(this));
        mRequestContainerView.setOnBottomSheetClickListener(new HomeFragmentListener(this));
    }

    private void initUserBalanceUi() {

        mTvUserBalance = mRootView.findViewById(R.id.tv_user_balance);
        // Keeps the view's current typeface family and only adds bold.
        mTvUserBalance.setTypeface(mTvUserBalance.getTypeface(), Typeface.BOLD);
        mCvUserBalance = mRootView.findViewById(R.id.cv_user_balance);
        mCvUserBalance.setOnClickListener(new HomeClickListener(this, 5));
    }

    private void initUserVehicleUi() {
        mRlVehicleIndicator = mRootView.findViewById(R.id.rl_vehicle_indicator);
        mRlVehicleIndicator.setOnClickListener(new HomeClickListener(this, 1));

        mTxtVehicleIndicator = mRootView.findViewById(R.id.txt_vehicle_body);

        mFrMenu = mRootView.findViewById(R.id.fr_menu);
        mFrMenu.setOnClickListener(new HomeClickListener(this, 2));

        mPresenter.getSavedUserVehicle();
    }

    private void initW3WUi() {
        mCvAddressContainer = mRootView.findViewById(R.id.cv_address_container);
        mTxtMarkerAddress = mRootView.findViewById(R.id.txt_address);
        mProgressBar = mRootView.findViewById(R.id.pb_address);
        mTxtW3WAddress = mRootView.findViewById(R.id.txt_w3w_address);
        AppCompatImageView w3WHelpIndicator = mRootView.findViewById(R.id.w3w_help_indicator);
        w3WHelpIndicator.setOnClickListener(new HomeClickListener(this, 4));
    }

    private void fetchRequestEstimation(GetEstimastionRequest request) {
        mPresenter.getRequestEstimation(request);
    }

    /**
     * Collapsed opens the sheet and logs the services-shown event; expanded or settling closes it.
     * Any other state, such as dragging, is left alone.
     */
    private void toggleBottomSheetState() {
        if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            LogsUtil.logEvent(AdjustEventType.SERVICES_SHOW);
            mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING)
            mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void launchWalletActivity(View view) {
        ActivityUtils.goToActivity(requireActivity(), WalletActivity.class,null);
    }

    private void launchVehiclesList(View view) {
        ((HomeActivity) getActivity()).showUserVehiclesList();
    }

    private void openSideMenu(View view) {
        ((HomeActivity) getActivity()).openMenu();
    }

    private void displayW3WBalloon(View view) {

        // The balloon is built once on first tap and reused for later taps.
        if (mW3WBalloon == null)
            mW3WBalloon = WidgetUtility.getBalloon((AppCompatActivity) getActivity(), R.string.w3w_description, 230);

        mW3WBalloon.showAlignBottom(mCvAddressContainer);
    }

    private void handleSubscriptionChange(OSSubscriptionStateChanges changes) {
        LogsUtil.printErrorLog("before  : " + changes.getFrom().isSubscribed(), "now  : " + changes.getTo().isSubscribed());
        // Only the new subscription state is passed on, to the presenter's notification check.
        mPresenter.checkNotificationsEnabled(changes.getTo().isSubscribed());
    }


    /**
     * Returns the given Unit unchanged so it can serve as a Kotlin Unit-returning callback.
     */
    private Unit confirmRequestCreation(CreateRequest createRequest, Unit unit) {
        mPresenter.createRequest(createRequest);
        return unit;
    }

    private void fetchRequestPrice(RequestQuote request) {
        mPresenter.getRequestPrice(request);
    }

    private void checkUserBalance(CreateRequest request) {
        mPresenter.checkUserBalance(request);
    }

    /***
     * requests the services for the current marker location
     */
    public void getServices() {
        // Does nothing until a marker position exists.
        if (mMarkerLocation != null)
            mPresenter.getServices(String.valueOf(mMarkerLocation.getLatitude()), String.valueOf(mMarkerLocation.getLongitude()));
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

    }

    public void hideMenuBadge() {
        mIvMenuBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * Used from outside the fragment to tell whether the sheet is fully open.
     */
    public boolean isBottomSheetExpand() {
        return mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs setup only while attached; onCreateView has inflated mRootView by this point.
        if (getActivity() != null && isAdded()) {
            init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null before init, so results that arrive earlier are ignored.
        if (mRequestContainerView != null) {
            mRequestContainerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only when the sheet is expanded. On the first page it collapses the sheet, on later
     * pages the container steps back one page, and otherwise it does nothing.
     */
    public void onBackPress() {
        if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            if (mRequestContainerView.getCurrentIndex() == 0)
                mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                mRequestContainerView.onBackPressed();
        }
    }

    @Override
    public void onCameraIdle() {

        // The marker is rebuilt from the camera target on every idle.
        mMarkerLocation = new Location("");
        mMarkerLocation.setLatitude(mMap.getCameraPosition().getTarget().getLatitude());
        mMarkerLocation.setLongitude(mMap.getCameraPosition().getTarget().getLongitude());

        if (mCurrentLocation != null) {
            // distanceTo gives metres and the value is rounded to whole km. For example 2600 m
            // gives 2.6, rounded to 3, which is above 2 and reloads services; 2400 m rounds to 2
            // and does not.
            mDistance = mMarkerLocation.distanceTo(mCurrentLocation);
            mDistance = Math.round(mDistance / 1000);
            if (mDistance > MINIMUM_DISTANCE_BETWEEN_LOCATIONS)
                mPresenter.getServices(String.valueOf(mMarkerLocation.getLatitude()), String.valueOf(mMarkerLocation.getLongitude()));
            // Pickup data and the reference point update only after a first fix has set
            // mCurrentLocation.
            mRequestContainerView.setPickUpData(mMarkerLocation.getLatitude(), mMarkerLocation.getLongitude());
            mCurrentLocation = mMarkerLocation;
        }
        // The address card and labels update on every idle, even before any fix, and the move
        // spinner is hidden.
        mCvAddressContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTxtMarkerAddress.setText(LocationUtil.getLocationName(mMarkerLocation.getLatitude(), mMarkerLocation.getLongitude()));
        LocationUtil.showW3WAddress(mMarkerLocation.getLatitude(), mMarkerLocation.getLongitude(), mTxtW3WAddress);
    }

    @Override
    public void onCameraMove() {
        // Shows the address spinner while the camera moves; onCameraIdle hides it again.
        if (mProgressBar.getVisibility() == View.INVISIBLE)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckUserBalance(CreateRequest request) {
        // A passed balance check goes straight on to creating the request.
        mPresenter.createRequest(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new HomePresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
    }

    @Override
    public void onCreateRequest(Request request) {
        // Three outcomes: a positive prepayment amount opens the up-front payment sheet; a request
        // that is not automatically dispatched is stored and gets a confirmation alert; anything
        // else opens the waiting screen with the request id.
        if (request != null && request.getPaymentDetails() != null && request.getPaymentDetails().getAmount() != null && request.getPaymentDetails().getAmount() > 0.0) {
            showPrepayment(request);
        } else if (RequestUtility.isNotAutomaticallyDispatched(request)) {
            mRequest = request;
            showRequestStatusAlert();
        } else {
            Bundle args = new Bundle();
            args.putInt("KEY_OBJECT_ID", request.getId());
            ActivityUtils.goToActivity(getActivity(), WaitingActivity.class, args);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in init.
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors init: releases the presenter, closes the loading dialog, disconnects the socket
        // and drops both receivers.
        mPresenter.onDestroy();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        ActionCableWebSocket.getInstance().disconnectActionCableSocket();

        // Unregistered from the application context, because that is where
        // registerBroadcastReceivers added them.
        NorbedorApplication.getInstance().unregisterReceiver(mGPSReceiver);
        NorbedorApplication.getInstance().unregisterReceiver(mNotificationReceiver);
    }

    @Override
    public void onGPSEnable() {
        // After GPS is turned on, the flag is cleared so a fresh location request goes out.
        isLocationRequested = false;
        getCurrentLocation();
    }

    @Override
    public void onGetCurrentRequest(Request request) {
        mRequest = request;
        // The status indicator is shown only for a request that is not automatically dispatched;
        // tapping it opens that request's details.
        if (RequestUtility.isNotAutomaticallyDispatched(mRequest)) {
            mRequestStatusIndicator.setVisibility(View.VISIBLE);
        } else
            mRequestStatusIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onGetRequestEstimation(EstimationResponse response) {
        mRequestContainerView.updateEstimation(response);
    }

    @Override
    public void onGetRequestPrice(Quote quote) {
        mRequestContainerView.showRequestPrice(quote);
    }

    @Override
    public void onGetSavedUserVehicle(Vehicle vehicle) {

        if (vehicle == null) {
            String vehicleNotSelected = getString(R.string.vehicle_not_selected);
            setVehicleIndicator(vehicleNotSelected);
        } else {

            String vehicle_ = getString(R.string.vehicle_selected);
            // Builds "<selected label> <make> - <identifier> - <tail>". Locale.ENGLISH fixes the
            // formatting locale.
            vehicle_ = String.format(Locale.ENGLISH, "%s %s - %s - %s", vehicle_, vehicle.getMake(), vehicle.getIdentifier(), getString(R.string.vehicle_indicator_tail));
            setVehicleIndicator(vehicle_);
        }

    }

    @Override
    public void onGetServices(List<Service> services) {
        // Expects the presenter to hand over an ArrayList, since the container takes that type;
        // setupList then rebuilds the list from it.
        mRequestContainerView.setServices((ArrayList<Service>) services);
        mRequestContainerView.setupList();
    }

    @Override
    public void onLocationFailed() {
        isLocationRequested = false;
    }

    @Override
    public void onLocationPermissionGranted() {
        // Location permission leads on to the push-notification permission check.
        mPresenter.checkPushNotificationPermission(getActivity());
    }

    @Override
    public void onLocationRequest() {
        isLocationRequested = true;
    }

    @Override
    public void onLocationResult(@NotNull Location location) {
        // A fix resets both the reference point and the marker, then recenters the map.
        mCurrentLocation = location;
        mMarkerLocation = location;
        moveMapToMarker();
    }


    @Override
    public void onMapReady(@Nullable ExtendedMap extendedMap) {
        mMap = extendedMap;
        // The permission check is handed to the presenter. Without permission the camera listeners
        // stay off until onRequestPermissionsResult grants it.
        mPresenter.checkLocationPermission(getActivity());

        if (!PermissionUtility.isLocationPermissionGranted(getActivity())) {
            return;
        }

        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setMyLocationEnabled(true);
        // Hides the map's own location button; fbMyLocationBtn takes its place and refreshes the
        // fix instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        moveMapToMarker();
    }


    @Override
    public void onNotificationsDisabled() {

        LogsUtil.printErrorLog("notifications", "  disabled");

        // Offers settings or later. Only the settings choice does anything; "later" just closes
        // the dialog.
        AlertFragment alertFragment = AlertFragment.newInstance("", getString(R.string.notifications_permission_need_to_be_enabled), false, true, getString(R.string.settings), getString(R.string.later),
                new AlertFragment.DialogListener() {
                    @Override
                    public void onNegativeClickListener() {

                    }

                    @Override
                    public void onPositiveClickListener() {
                        // The dialog can outlive the fragment's attachment, so a detached fragment
                        // skips opening settings.
                        if (getActivity() == null)
                            return;
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        // Both extra styles are set: app_package and app_uid are read by older
                        // platform versions, the provider extra by newer ones.
                        intent.putExtra("app_package", getActivity().getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
                        startActivity(intent);
                    }
                });

        alertFragment.show(getActivity().getSupportFragmentManager(), "AlertFragment");

    }


    @Override
    public void onNotificationsEnabled() {
        // Once notifications turn on, the device is validated again and then registered through
        // onValidUserDevice.
        mPresenter.validateUserDevice(UserUtility.buildUserDeviceObject());
    }

    @Override
    public void onPaymentSuccess() {

        /***
         * request has been paid successfully, refresh the current request and clear all filled data in request_container_view
         */
        mPresenter.getCurrentRequest();
        // Collapses the sheet and clears the form so the next request starts empty.
        mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mRequestContainerView.clearAllData();
    }

    @Override
    public void onPushNotificationPermissionGranted() {
        // Last step of the permission chain: the presenter checks that GPS is on, and location
        // updates start.
        mPresenter.checkLocationGPS(getActivity());
        getCurrentLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 11, the location request, is handled here, and only the first grant result is
        // checked.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isLocationRequested = false;
                getCurrentLocation();
                // Repeats the map setup that onMapReady skipped while permission was missing.
                mMap.setOnCameraIdleListener(this);
                mMap.setOnCameraMoveListener(this);
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // The current camera target becomes the marker, and a Location object is created
                // if there is none yet.
                if (mMap.getCameraPosition().getTarget() != null) {
                    if (mMarkerLocation == null)
                        mMarkerLocation = new Location("");
                    mMarkerLocation.setLatitude(mMap.getCameraPosition().getTarget().getLatitude());
                    mMarkerLocation.setLongitude(mMap.getCameraPosition().getTarget().getLongitude());
                    moveMapToMarker();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the current request, which refreshes the status indicator.
        mPresenter.getCurrentRequest();
        // Reapplies the cached user. This is a no-op until setupBalancePopup has received a
        // non-null user.
        setupBalancePopup(mUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        getCurrentLocation();
    }

    @Override
    public void onValidUserDevice(UserDeviceRequest userDeviceRequest) {
        // Second step of the device chain: a device that passed validation is registered.
        mPresenter.registerUserDevice(userDeviceRequest);
    }

    public void setVehicleIndicator(String vehicle) {
        mTxtVehicleIndicator.setText(vehicle);
    }

    public void setupBalancePopup(User user) {

        // Caches the user for onResume and skips the update when the user is null or the fragment
        // is detached.
        if (user != null && isAdded()) {
            mUser = user;
            mTvUserBalance.setText(user.getBalance());
            try {
                double mBalance = Double.parseDouble(user.getBalance());
                // A zero or positive balance hides the card and a negative one shows it. For
                // example "-12.5" makes it visible.
                if (mBalance >= 0) {
                    mCvUserBalance.setVisibility(View.GONE);
                } else {
                    mCvUserBalance.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A balance that is not numeric is reported, and the card keeps whatever
                // visibility it had.
                Bugsnag.notify(new Exception("Error while parsing user balance to double in HomeFragment" + e));
            }

        }
    }

    @Override
    public void showCurrentRequestError(NorbedorError error) {
        Snackbar.make(mRequestContainerView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showError(NorbedorError error) {
        Snackbar.make(mRequestContainerView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showEstimationError(NorbedorError error) {
        Snackbar.make(mRequestContainerView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showGPSError(NorbedorError error) {
        String title = error.getMessage();

        // Both buttons reset the static flag, so the next disableGPS broadcast can alert again.
        mGPSAlertFragment = AlertFragment.newInstance("", title, false, true, getString(R.string.confirm), getString(R.string.cancel), new AlertFragment.DialogListener() {
            @Override
            public void onNegativeClickListener() {
                mGPSAlertFragment.dismiss();
                setGpsUpdateReceived(false);
            }

            @Override
            public void onPositiveClickListener() {

                setGpsUpdateReceived(false);

                // Confirm opens the system location settings so the user can turn GPS on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        mGPSAlertFragment.show(getActivity().getSupportFragmentManager(), "AlertFragment");
    }

    @Override
    public void showGetRequestPriceError(NorbedorError error) {
        Snackbar.make(mRequestContainerView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showHardPaymentDialog(String message) {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        ActivityUtils.showHardPaymentDialog(homeActivity, message);
    }

    @Override
    public void showInsuranceDistancePaymentDialog(CreateRequest request, String message, @NotNull Function1<CreateRequest, Void> listener) {

        HomeActivity homeActivity = (HomeActivity) getActivity();
        ActivityUtils.showInsuranceDistancePaymentDialog(homeActivity, request, message, listener);
    }

    @Override
    public void showLoading() {
        // Builds a single transparent dialog with a custom progress layout on first use and
        // reshows it after that; hideLoading dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), "",
                    "", false, false);
            mProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setContentView(R.layout.layout_progress_bar);

        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void showLocationPermissionError(NorbedorError error) {
        isLocationRequested = false;
        // Clears the pending flag and asks for permission with code 11, which
        // onRequestPermissionsResult handles.
        PermissionUtility.requestLocationPermission(getActivity(), 11);
    }

    public void showMenuBadge() {
        mIvMenuBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPrepayment(Request request) {

        BaseActivity baseActivity = (BaseActivity) getActivity();

        // Skips the payment sheet when the fragment is detached; the fragment itself receives the
        // payment result.
        if (baseActivity != null) {
            BottomSheetExtKt.openPaymentUpFrontBottomSheet(baseActivity, request, this);
        }
    }

    @Override
    public void showPushNotificationPermissionError(NorbedorError error) {
        // Clears the pending flag before asking for the notification permission.
        isLocationRequested = false;
        PermissionUtility.requestPushNotificationPermission(getActivity(), 1552);
    }

    @Override
    public void showRequestError(NorbedorError error) {
        Snackbar.make(mRequestContainerView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSoftPaymentDialog(CreateRequest request, String message) {
        HomeActivity activity = (HomeActivity) getActivity();
        ActivityUtils.showSoftPaymentDialog(activity, message, new HomeFunctionDispatcher(0, this, request));
    }

    @Override
    public void showWhat3WordsDialog() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.showWhat3WordsDialog();
    }

    public final void moveMapToMarker() {

        // Does nothing until both the marker and the map exist, so it is called from both
        // onLocationResult and onMapReady, whichever comes later.
        if (mMarkerLocation != null && mMap != null) {
            mPresenter.getServices(String.valueOf(mMarkerLocation.getLatitude()), String.valueOf(mMarkerLocation.getLongitude()));
            // Recenters the map on the marker at zoom 16 and reloads services there, whatever the
            // distance.
            mMap.animateCamera(CameraUpdateFactory.Companion.newLatLngZoom(new LatLng(mMarkerLocation.getLatitude(), mMarkerLocation.getLongitude()), 16.0F));
            mRequestContainerView.setPickUpData(mMarkerLocation.getLatitude(), mMarkerLocation.getLongitude());
        }
    }

    /**
     * Static accessors for the shared flag that gates the GPS alert.
     */
    public static boolean isGpsUpdateReceived() {
        return mDidReciveeGpsUpdate;
    }

    public static void setGpsUpdateReceived(boolean didReceive) {
        mDidReciveeGpsUpdate = didReceive;
    }

    /**
     * Static accessors expose private fields to anonymous and package classes, for example
     * getPresenter for NotificationDialogListener.
     */
    public static AlertFragment getGPSAlertFragment(HomeFragment fragment) {
        return fragment.mGPSAlertFragment;
    }

    public static BottomSheetBehavior getSheetBehavior(HomeFragment fragment) {
        return fragment.mSheetBehavior;
    }

    public static RequestContainerView getRequestContainerView(HomeFragment fragment) {
        return fragment.mRequestContainerView;
    }

    private void registerBroadcastReceivers() {
        // From API 33 (TIRAMISU) a receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NorbedorApplication.getInstance().registerReceiver(mGPSReceiver, new IntentFilter("disableGPS"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            NorbedorApplication.getInstance().registerReceiver(mGPSReceiver, new IntentFilter("disableGPS"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NorbedorApplication.getInstance().registerReceiver(mNotificationReceiver, new IntentFilter("KEY_REQUEST_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            NorbedorApplication.getInstance().registerReceiver(mNotificationReceiver, new IntentFilter("KEY_REQUEST_UPDATE"));
        }
    }

    private void registerOneSignalObserver() {
        mSubscriptionObserver = new HomeFragmentListener(this);
        // Keeps the observer in a field before adding it.
        OneSignal.addSubscriptionObserver(mSubscriptionObserver);
    }

    public static View getRequestStatusIndicator(HomeFragment fragment) {
        return fragment.mRequestStatusIndicator;
    }

    private void showRequestStatusAlert() {

        // A single-button alert. OK collapses the sheet, clears the form and shows the status
        // indicator for the new request.
        AlertFragment alertFragment = AlertFragment.newInstance("",
                getString(R.string.your_request_is_added_successfully),
                false, false,
                getString(R.string.ok),
                "",
                new AlertFragment.DialogListener() {
                    @Override
                    public void onPositiveClickListener() {
                        // Uses the static accessors to reach the fragment's fields from inside the
                        // anonymous listener.
                        getSheetBehavior(HomeFragment.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                        getRequestContainerView(HomeFragment.this).clearAllData();
                        getRequestStatusIndicator(HomeFragment.this).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNegativeClickListener() {

                    }
                });
        alertFragment.show(getActivity().getSupportFragmentManager(), "AlertFragment");

    }

    public static HomeContract.Presenter getPresenter(HomeFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * Static forwarders give package classes entry points to the fragment's private handlers.
     */
    public static void onMenuClick(HomeFragment fragment, View view) {
        fragment.openSideMenu(view);
    }

    public static void showVehiclesList(HomeFragment fragment, View view) {
        fragment.launchVehiclesList(view);
    }

    public static void openWallet(HomeFragment fragment, View view) {
        fragment.launchWalletActivity(view);
    }

    public static void toggleBottomSheet(HomeFragment fragment) {
        fragment.toggleBottomSheetState();
    }

    public static void requestEstimation(HomeFragment fragment, GetEstimastionRequest request) {
        fragment.fetchRequestEstimation(request);
    }

    public static void requestPrice(HomeFragment fragment, RequestQuote requestQuote) {
        fragment.fetchRequestPrice(requestQuote);
    }

    public static void checkUserBalanceForRequest(HomeFragment fragment, CreateRequest request) {
        fragment.checkUserBalance(request);
    }

    /**
     * Passes the Unit through so a Kotlin confirmation callback gets its expected return value.
     */
    public static Unit createConfirmedRequest(HomeFragment fragment, CreateRequest createRequest, Unit unit) {
        return fragment.confirmRequestCreation(createRequest, unit);
    }

    public static void onSubscriptionChanged(HomeFragment fragment, OSSubscriptionStateChanges changes) {
        fragment.handleSubscriptionChange(changes);
    }

    public static void showW3WBalloon(HomeFragment fragment, View view) {
        fragment.displayW3WBalloon(view);
    }

    public static void openBetweenCityDetails(HomeFragment fragment, View view) {
        fragment.openBetweenCityDetails(view);
    }

    public static void refreshCurrentLocation(HomeFragment fragment, View view) {
        fragment.refreshLocationFromButton(view);
    }
}
