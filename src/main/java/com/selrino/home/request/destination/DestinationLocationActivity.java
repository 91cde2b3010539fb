/*
 * Lets the user pick a drop-off point by panning a map whose centre is the chosen point, and
 * returns that point's address and coordinates to the caller as a result. Location fixes from
 * LocationHelper arrive in onLocationResult, and updateMap then centres the camera on a
 * destination passed in the intent, or else on the fix. It stops doing so once a place has come
 * back from PlacesActivity. Moving the camera shows the progress bar; when the camera stops,
 * onCameraIdle reads the centre into mLat/mLng and fills the address views. The save button hands
 * back whichever mLat/mLng was written last by updateMap, onActivityResult or onCameraIdle.
 */
package com.selrino.home.request.destination;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrino.LocationHelper;
import com.selrino.R;
import com.selrino.base.baseactivity.BaseVBActivity;
import com.selrino.databinding.ActivityDropOffBinding;
import com.selrino.home.request.places.PlacesActivity;
import com.selrino.maps.MapFragment;
import com.selrino.maps.wrapper.CameraUpdateFactory;
import com.selrino.maps.wrapper.ExtendedMap;
import com.selrino.maps.wrapper.LatLng;
import com.selrino.utility.LocationUtil;
import com.selrino.utility.PermissionUtility;
import com.selrino.utility.WidgetUtility;
import com.skydoves.balloon.Balloon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DestinationLocationActivity extends BaseVBActivity<ActivityDropOffBinding>
        implements DestinationLocationContract.View
        , MapFragment.OnMapReadyCallback,
        ExtendedMap.OnCameraIdleListener,
        ExtendedMap.OnCameraMoveListener,
        View.OnClickListener,
        LocationHelper.GlobalLocationCallback {

    /**
     * Built in setUpViews with this activity as both context and callback; fixes come back through
     * onLocationResult.
     */
    private LocationHelper locationHelper;
    private MapFragment mMapFragment;
    /**
     * Stays null until onMapReady, so updateMap and onActivityResult check it before moving the
     * camera.
     */
    private ExtendedMap mMap;
    /**
     * Built on the first tap of the w3w help icon and reused on later taps.
     */
    private Balloon mW3WBalloon;
    /**
     * Latest fix; while it is null, updateMap does nothing.
     */
    private Location mCurrentLocation;

    private FloatingActionButton fbMyLocationBtn;
    private AppCompatButton mBtnSave;
    private AppCompatImageView mImgBackBtn;
    private ProgressBar mProgressBar;
    private AppCompatTextView mTxtMarkerAddress;
    private AppCompatTextView mTxtW3WAddress;
    private AppCompatTextView mTvSearchHint;
    private View mCvAddressContainer;
    /**
     * The coordinates returned on save, together with mLng.
     */
    private double mLat;
    private double mLng;
    private static final int REQUEST_CODE_AUTO_COMPLETE = 22;
    /**
     * Set when a search result arrives and never cleared here, so later location fixes cannot pull
     * the camera away from the searched place.
     */
    private boolean isFromAuto = false;

    private DestinationLocationContract.Presenter mPresenter;
    /**
     * Keeps requestLocationUpdates to one call until refreshLocation or a missing permission
     * clears it.
     */
    private boolean isLocationRequested = false;


    @NonNull
    @Override
    public ActivityDropOffBinding onBindView() {
        return ActivityDropOffBinding.inflate(getLayoutInflater());
    }

    @androidx.annotation.Nullable
    @Override
    public ActivityDropOffBinding setUpViews() {
        // Location is requested before the map is set up, so a fix may land before or after
        // onMapReady; both paths call updateMap, and the later of the two moves the camera.
        locationHelper = new LocationHelper(this,this,
                11);
        getCurrentLocation();

        mMapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);

        fbMyLocationBtn = findViewById(R.id.fb_my_location_btn);
        fbMyLocationBtn.setOnClickListener(this::refreshLocation);
        mTxtMarkerAddress = findViewById(R.id.txt_address);
        mProgressBar = findViewById(R.id.pb_address);
        mCvAddressContainer = findViewById(R.id.cv_address_container);
        mTxtW3WAddress = findViewById(R.id.txt_w3w_address);

        AppCompatImageView mW3WInfoBtn = findViewById(R.id.w3w_help_indicator);

        mW3WInfoBtn.setOnClickListener(this::showAddressBalloon);

        mBtnSave = findViewById(R.id.btnDestinationSave);
        mImgBackBtn = findViewById(R.id.btnDropOffBack);
        mTvSearchHint = findViewById(R.id.tvSearchPlaces);

        mPresenter = new DestinationLocationPresenter();
        // The presenter keeps only a weak reference to this view.
        mPresenter.onBind(this);

        mBtnSave.setOnClickListener(this);
        mImgBackBtn.setOnClickListener(this);
        mTvSearchHint.setOnClickListener(this);

        return null;
    }


    @Override
    public void onLocationRequest() {

    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onLocationResult(@NotNull Location location) {
        mCurrentLocation = location;
        // Does nothing until the map is ready; onMapReady repeats the call.
        updateMap();
    }

    private void getCurrentLocation() {
        // Clearing the flag here means a later onStart, after permission is granted, sends the
        // request.
        if (!PermissionUtility.isLocationPermissionGranted(this)) {
            isLocationRequested = false;
            return;
        }

        if (isLocationRequested == false) {
            locationHelper.requestLocationUpdates();
            isLocationRequested = true;
        }
    }

    /***
     * called when user click on w3w
     * to show a  ballon
     * contain information about w3w
     *
     * @param view
     */
    private void showAddressBalloon(View view) {
        if (mW3WBalloon == null) {
            mW3WBalloon = WidgetUtility
                    .getBalloon(this, R.string.w3w_description, 230);
        }
        // Anchors the balloon under the address card.
        mW3WBalloon.showAlignBottom(mCvAddressContainer);
    }

    /***
     * called when user click on map icon
     * to get the current location
     *
     * @param view
     */
    private void refreshLocation(View view) {
        // Forces a fresh request even if updates were already asked for; for example, a second tap
        // on the button calls requestLocationUpdates again.
        isLocationRequested = false;
        getCurrentLocation();

    }

    @Override
    public void onMapReady(@Nullable ExtendedMap googleMap) {
        mMap = googleMap;
        // The my-location layer is turned on only with permission, and the built-in button is
        // hidden because fb_my_location_btn does that job.
        if (PermissionUtility.isLocationPermissionGranted(this)) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // The camera listeners are registered only after mMap is set, so onCameraIdle can use mMap
        // without a null check.
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
        updateMap();
    }

    private void updateMap() {
        if (mCurrentLocation != null) {
            if (mMap != null) {
                if (!isFromAuto) {
                    // A destination in the intent takes priority over the fix, which then only
                    // gates the call; mLat/mLng are left for onCameraIdle to set when the
                    // animation ends.
                    LatLng destiantion =
                            getIntent().getParcelableExtra("KEY_DESTINATION_LATLNG");
                    if (destiantion != null)
                        mMap.animateCamera(CameraUpdateFactory.Companion
                                        .newLatLngZoom(destiantion, 16.0F));
                    else {
                        mLat = mCurrentLocation.getLatitude();
                        mLng = mCurrentLocation.getLongitude();
                        mMap.animateCamera(CameraUpdateFactory.Companion
                                .newLatLngZoom(new LatLng(mLat, mLng),
                                        16.0F));
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Retries the request each time the screen starts, which covers permission granted while
        // the screen was away.
        getCurrentLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or any other request code, leaves the map alone.
        if (requestCode == REQUEST_CODE_AUTO_COMPLETE && resultCode == RESULT_OK) {
            if (data != null) {
                isFromAuto = true;
                // Defaults to 0.0 when an extra is missing.
                mLat = data.getDoubleExtra("Latitude", 0.0);
                mLng = data.getDoubleExtra("Longitude", 0.0);
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.Companion
                            .newLatLngZoom(new LatLng(mLat, mLng), 16.0F));
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCameraIdle() {
        // The camera centre becomes the saved point; if the camera settles on a given latitude and
        // longitude, those values are what save returns.
        LatLng cameraPos = mMap.getCameraPosition().getTarget();
        mLat = cameraPos.getLatitude();
        mLng = cameraPos.getLongitude();
        // Pairs with showLoading in onCameraMove.
        hideLoading();
        mTxtMarkerAddress.setText(LocationUtil.getLocationName(mLat, mLng));
        mCvAddressContainer.setVisibility(View.VISIBLE);
        // The w3w view is filled by LocationUtil from the same coordinates.
        LocationUtil.showW3WAddress(mLat, mLng, mTxtW3WAddress);

    }

    @Override
    public void onCameraMove() {
        showLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDestinationSave:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Uses the same keys as the result PlacesActivity returns: KEY_ADDRESS, Latitude
                // and Longitude.
                bundle.putString("KEY_ADDRESS", mTxtMarkerAddress.getText().toString());
                bundle.putDouble("Latitude", mLat);
                bundle.putDouble("Longitude", mLng);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.btnDropOffBack:
                onBackPressed();
                break;
            case R.id.tvSearchPlaces:

                Intent searchIntent = new Intent(this, PlacesActivity.class);
                // The reply is handled by onActivityResult under REQUEST_CODE_AUTO_COMPLETE.
                startActivityForResult(searchIntent, REQUEST_CODE_AUTO_COMPLETE);
                break;
        }
    }
}
