/*
 * Drives the home screen's request flow against a DataRepository and reports every outcome to a
 * weakly held view. Most methods show loading, then start a repository call whose anonymous
 * callback re-checks the view, hides loading and delivers either the result or an error. Request
 * creation is the longest path: a forced-payment failure fetches a price estimation and asks the
 * user to confirm, and confirmation re-enters sendRequestToAPI with membership skipped. The saved
 * vehicle is read from preferences in three places, and device registration retries itself without
 * using the view.
 */
package com.selrino.home.request;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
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
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PermissionUtility;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    /**
     * Held weakly so a pending network callback does not keep a destroyed view alive; each use
     * checks get() for null, and results arriving after the reference is cleared are silently
     * dropped.
     */
    private WeakReference<HomeContract.View> mView;
    private DataRepository mRepository;

    public HomePresenter(@NonNull DataRepository repository) {
        mRepository = ValidationUtil.checkNotNull(repository);
    }

    /**
     * Clears the reference so callbacks that arrive after destruction find null and do nothing.
     */
    @Override
    public void onDestroy() {
        if (mView.get() != null) {
            mView.clear();
        }
    }

    /**
     * Must be called before any method that reads mView, because this is the only place the field
     * is assigned.
     */
    @Override
    public void onBind(@NonNull HomeContract.View view) {
        ValidationUtil.checkNotNull(view);
        this.mView = new WeakReference<>(view);
    }

    /**
     * Loading is shown only when a view is bound, but the price query by service id and pickup and
     * drop-off city ids is sent either way; both outcomes hide loading before handing the Quote or
     * the error to the view.
     */
    @Override
    public void getRequestPrice(RequestQuote quote) {
        if (mView.get() != null)
            mView.get().showLoading();

        mRepository.getRequestPrice(
                quote.getServiceId(),
                quote.getPickUpCityId(),
                quote.getDropOffCityId(),
                new DataSource.GetRequestPriceCallBack() {
                    @Override
                    public void onGetRequestPrice(Quote quote) {
                        if (mView.get() != null) {
                            mView.get().hideLoading();
                            mView.get().onGetRequestPrice(quote);
                        }
                    }

                    @Override
                    public void onFailure(NorbedorError error) {
                        if (mView.get() != null) {
                            mView.get().hideLoading();
                            mView.get().showGetRequestPriceError(error);
                        }
                    }
                });
    }

    /**
     * A normal request keeps the saved vehicle and membership.
     */
    @Override
    public void createRequest(CreateRequest createRequest) {
        sendRequestToAPI(createRequest,false);
    }

    /**
     * withoutMembership false attaches the vehicle saved in preferences, while true clears the
     * vehicle and marks the request confirmed without membership, which is how the forced-payment
     * dialog resubmits. Nothing is sent if no view is bound.
     */
    public void sendRequestToAPI(CreateRequest createRequest,Boolean withoutMembership) {

        if (mView.get() != null) {
            mView.get().showLoading();

            // Mutates the caller's CreateRequest, so the same object carries these settings into
            // the dialog callbacks below.
            if (!withoutMembership)
                createRequest.setUserVehicle(PreferenceUtility.getJsonObject(NorbedorApplication.getInstance(),
                        "KEY_VEHICLE",
                        "KEY_USER_VEHICLE_PREF_NAME",
                        Vehicle.class));
            else {
                createRequest.setUserVehicle(null);
                createRequest.setConfirmedWithoutMembership(true);
            }

            mRepository.createRequest(createRequest, new DataSource.CreateRequestCallBack() {
                @Override
                public void onCreateRequestResponse(Request request) {
                    // Logged before the view check, so the event is recorded even when the screen
                    // has gone.
                    LogsUtil.logEvent(AdjustEventType.SERVICES_PLACE_REQUEST);
                    if (mView.get() == null) return;

                    mView.get().hideLoading();
                    mView.get().onCreateRequest(request);
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() == null) return;
                    mView.get().hideLoading();
                    // getForcePayment returns a Boolean, so the null check avoids unboxing null; a
                    // null value counts as not forced.
                    if (error.getForcePayment() != null && error.getForcePayment()) {

                        // Payment is forced: fetch the estimated price, then let the user confirm without membership
                        GetEstimastionRequest getEstimastionRequest = new GetEstimastionRequest();
                        // CreateRequest stores ids and coordinates as strings, and a non-numeric
                        // value throws NumberFormatException here, inside the failure callback.
                        getEstimastionRequest.setServiceId(Integer.parseInt(createRequest.getServiceId()));
                        getEstimastionRequest.setAddOnId(createRequest.getAddOnId());
                        getEstimastionRequest.setPickLat(Double.parseDouble(createRequest.getPickupLat()));
                        getEstimastionRequest.setPickLng(Double.parseDouble(createRequest.getPickupLng()));
                        getEstimastionRequest.setDropLat(Double.parseDouble(createRequest.getDropLat()));
                        getEstimastionRequest.setDropLng(Double.parseDouble(createRequest.getDropLng()));

                        mRepository.getRequestEstimation(
                                getEstimastionRequest, new DataSource.GetRequestEstimationCallback() {
                                    @Override
                                    public void onGetRequestEstimation(EstimationResponse response) {
                                        if (mView.get() == null) return;
                                        // Price text: when isTotalDiscount is true only the amount
                                        // is shown; otherwise it is the amount, a space and the
                                        // currency, so 45 with currency EUR becomes "45 EUR".
                                        mView.get().showInsuranceDistancePaymentDialog(
                                                createRequest,
                                                response.isTotalDiscount() ?
                                                        response.getMaximumWithVatAfterDiscount() :
                                                        response.getMaximumWithVatAfterDiscount() + " " + response.getCurrency(),
                                                confirmedRequest -> {
                                                    // Re-enters with true, so the resubmission drops the
                                                    // vehicle and sets the without-membership flag;
                                                    // returning null satisfies the
                                                    // Function1<CreateRequest, Void> type.
                                                    sendRequestToAPI(confirmedRequest,true);
                                                    return null;
                                                });
                                    }

                                    @Override
                                    public void onFailure(NorbedorError error) {
                                        // If the estimation fails, the same dialog opens with the
                                        // error message in place of the price, so the user can
                                        // still confirm.
                                        if (mView.get() == null) return;
                                        mView.get().showInsuranceDistancePaymentDialog(
                                                createRequest,
                                                error.getMessage(),
                                                confirmedRequest -> {
                                                    sendRequestToAPI(confirmedRequest,true);
                                                    return null;
                                                });
                                    }
                                });
                    } else {
                        // For failures that are not forced payment, 402 shows the hard payment
                        // dialog with the stored user's balance, 903 opens the What3Words dialog,
                        // and any other code shows the generic request error.
                        switch (error.getCode()) {
                            case 402:
                                User user = UserUtility.getUser();
                                mView.get().showHardPaymentDialog(user.getBalance());
                                break;

                            case 903:
                                mView.get().showWhat3WordsDialog();
                                break;

                            default:
                                mView.get().showRequestError(error);
                                break;
                        }
                    }
                }
            });

        }
    }

    /**
     * The service lookup sends the vehicle saved in preferences alongside the coordinate strings;
     * nothing is requested when no view is bound.
     */
    @Override
    public void getServices(String lat, String lng) {
        if (mView.get() != null) {
            mView.get().showLoading();

            Vehicle userVehicle = PreferenceUtility.getJsonObject(NorbedorApplication.getInstance(),
                    "KEY_VEHICLE",
                    "KEY_USER_VEHICLE_PREF_NAME",
                    Vehicle.class);

            mRepository.getServices(
                    lat,
                    lng,
                    userVehicle,
                    new DataSource.GetServicesCallback() {
                        @Override
                        public void onGetServicesResponse(List<Service> serviceList) {
                            if (mView.get() != null) {
                                mView.get().hideLoading();
                                mView.get().onGetServices(serviceList);
                            }
                        }

                        @Override
                        public void onFailure(NorbedorError error) {
                            if (mView.get() != null) {
                                mView.get().hideLoading();
                                mView.get().showError(error);
                            }
                        }
                    });
        }

    }

    /**
     * Unlike the other queries this shows no loading indicator, and failures go to
     * showCurrentRequestError rather than showError.
     */
    @Override
    public void getCurrentRequest() {
        if (mView.get() != null)
            mRepository.getCurrentRequest(new DataSource.GetCurrentRequestCallback() {
                @Override
                public void onGetCurrentRequest(Request request) {
                    if (mView.get() != null) {
                        mView.get().onGetCurrentRequest(request);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().showCurrentRequestError(error);
                    }
                }
            });
    }

    @Override
    public void getRequestEstimation(GetEstimastionRequest getEstimastionRequest) {
        if (mView.get() != null) {
            mView.get().showLoading();

            mRepository.getRequestEstimation(getEstimastionRequest, new DataSource.GetRequestEstimationCallback() {
                @Override
                public void onGetRequestEstimation(EstimationResponse response) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onGetRequestEstimation(response);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showEstimationError(error);
                    }
                }
            });
        }
    }

    /**
     * Decides locally without a network call: a null force-payment value lets the request proceed,
     * "hard" or "soft" in any letter case opens the matching dialog, and any other value calls
     * nothing.
     */
    @Override
    public void checkUserBalance(CreateRequest createRequest) {
        if (mView.get() != null) {
            User user = UserUtility.getUser();

            String balance = user.getBalance();
            if (user.getForcePayment() == null)
                mView.get().onCheckUserBalance(createRequest);
            else if (user.getForcePayment().equalsIgnoreCase("hard"))
                mView.get().showHardPaymentDialog(balance);
            else if (user.getForcePayment().equalsIgnoreCase("soft"))
                mView.get().showSoftPaymentDialog(createRequest, balance);
        }
    }

    /**
     * Preferences are read before the view check, so the read happens even when the result is then
     * dropped.
     */
    @Override
    public void getSavedUserVehicle() {
        Vehicle userVehicle = PreferenceUtility.getJsonObject(NorbedorApplication.getInstance(),
                "KEY_VEHICLE",
                "KEY_USER_VEHICLE_PREF_NAME",
                Vehicle.class);

        if (mView.get() != null) {
            mView.get().onGetSavedUserVehicle(userVehicle);
        }
    }

    /**
     * Reports code 1105 with a localized message when the GPS provider is off; only the GPS
     * provider is checked, so network-based location does not count here.
     */
    @Override
    public void checkLocationGPS(Context context) {
        if (mView.get() != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                mView.get().showGPSError(new NorbedorError(1105, context.getString(R.string.adapter_address_gps_error)));
            else
                mView.get().onGPSEnable();
        }
    }

    /**
     * Permission failures carry code 1106 and no message, the same code used for push permission
     * below.
     */
    @Override
    public void checkLocationPermission(Activity activity) {
        if (mView.get() != null) {
            if (!PermissionUtility.isLocationPermissionGranted(activity)) {
                mView.get().showLocationPermissionError(new NorbedorError(1106, null));
            } else {
                mView.get().onLocationPermissionGranted();
            }
        }
    }

    /**
     * Does not use the view, so it works while no screen is bound, and the success callback
     * ignores the response.
     */
    @Override
    public void registerUserDevice(UserDeviceRequest userDeviceRequest) {
        mRepository.registerUserDevice(userDeviceRequest, new DataSource.CreateUserDeviceCallback() {
            @Override
            public void onFailure(NorbedorError error) {
                // Retry on 903/408, report anything else except 401
                if (error.getCode() == 903 || error.getCode() == 408) {
                    // Retries immediately, re-sending the same request object through a fresh
                    // callback each time.
                    registerUserDevice(userDeviceRequest);
                } else if (error.getCode() != 401) {
                    // The report serializes both the error and the sent request to JSON with Gson,
                    // so the Bugsnag entry shows exactly what failed.
                    Exception e = new RuntimeException("Player ID was NOT registered successfully in the back end. Check with backend team. error is " + new Gson().toJson(error) + "sent object " + new Gson().toJson(userDeviceRequest));
                    Bugsnag.notify(e);
                }
            }

            @Override
            public void onRegisterUserDevice(NorbedorResponse response) {

            }
        });
    }

    /**
     * When ValidationUtil.isEmpty reports the token empty, no view callback is made at all.
     */
    @Override
    public void validateUserDevice(UserDeviceRequest device) {
        if (!ValidationUtil.isEmpty(device.getToken()))
            if (mView.get() != null) {
                mView.get().onValidUserDevice(device);
            }
    }

    /**
     * isEnabled true goes straight to onNotificationsEnabled; false calls onNotificationsDisabled
     * only when the system also reports notifications off, and otherwise calls nothing.
     */
    @Override
    public void checkNotificationsEnabled(boolean isEnabled) {
        if (mView.get() != null) {
            if (isEnabled) {
                mView.get().onNotificationsEnabled();
            } else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(NorbedorApplication.getInstance());
                if (!notificationManagerCompat.areNotificationsEnabled()) {
                    mView.get().onNotificationsDisabled();
                }
            }
        }
    }

    /**
     * Same shape as checkLocationPermission, with error code 1106 and no message.
     */
    @Override
    public void checkPushNotificationPermission(Activity activity) {
        if (mView.get() != null) {
            if (!PermissionUtility.isPushNotificationPermissionGranted(activity)) {
                mView.get().showPushNotificationPermissionError(new NorbedorError(1106, null));
            } else {
                mView.get().onPushNotificationPermissionGranted();
            }
        }
    }
}
