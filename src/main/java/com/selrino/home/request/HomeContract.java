/*
 * Declares the two sides of the home screen's presenter and view pair. The presenter takes user
 * and lifecycle actions such as permission checks, service lookups, price and estimation queries
 * and request creation, and answers by calling back into the view. Every presenter method returns
 * void, and most report results or failures only through View methods, so a new presenter
 * operation needs a matching success callback and usually an error callback here.
 */
package com.selrino.home.request;

import android.app.Activity;
import android.content.Context;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.RequestQuote;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.usermanagment.UserDeviceRequest;
import com.selrino.data.models.vehicle.Vehicle;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface HomeContract {
    interface Presenter extends BasePresenter<View> {
        void checkLocationGPS(Context context);

        void checkLocationPermission(Activity activity);

        void checkNotificationsEnabled(boolean isEnabled);

        void checkPushNotificationPermission(Activity activity);

        /**
         * In HomePresenter this decides locally, from the stored user's force-payment value,
         * whether to proceed with onCheckUserBalance or to open a payment dialog instead.
         */
        void checkUserBalance(CreateRequest createRequest);

        void createRequest(CreateRequest createRequest);

        void getCurrentRequest();

        void getRequestEstimation(GetEstimastionRequest getEstimastionRequest);

        void getRequestPrice(RequestQuote requestQuote);

        void getSavedUserVehicle();

        void getServices(String lat, String lng);

        /**
         * HomePresenter sends this without touching the view, so it works even while no view is
         * bound.
         */
        void registerUserDevice(UserDeviceRequest userDeviceRequest);

        void validateUserDevice(UserDeviceRequest userDeviceRequest);
    }

    interface View extends BaseView {
        void onCheckUserBalance(CreateRequest createRequest);

        void onCreateRequest(Request request);

        void onGPSEnable();

        void onGetCurrentRequest(Request request);

        void onGetRequestEstimation(EstimationResponse estimationResponse);

        void onGetRequestPrice(Quote quote);

        void onGetSavedUserVehicle(Vehicle vehicle);

        void onGetServices(List<Service> list);

        void onLocationPermissionGranted();

        void onNotificationsDisabled();

        void onNotificationsEnabled();

        void onPushNotificationPermissionGranted();

        void onValidUserDevice(UserDeviceRequest userDeviceRequest);

        void showCurrentRequestError(NorbedorError norbedorError);

        void showError(NorbedorError norbedorError);

        void showEstimationError(NorbedorError norbedorError);

        void showGPSError(NorbedorError norbedorError);

        void showGetRequestPriceError(NorbedorError norbedorError);

        /**
         * HomePresenter passes the user's balance text here, not a price.
         */
        void showHardPaymentDialog(String str);

        /**
         * The string is either a formatted price or an error message, and HomePresenter supplies a
         * function that resends the given request with the vehicle cleared and membership skipped.
         */
        void showInsuranceDistancePaymentDialog(CreateRequest createRequest, String str, @NotNull Function1<CreateRequest, Void> function1);

        void showLocationPermissionError(NorbedorError norbedorError);

        void showPrepayment(Request request);

        void showPushNotificationPermissionError(NorbedorError norbedorError);

        void showRequestError(NorbedorError norbedorError);

        void showSoftPaymentDialog(CreateRequest createRequest, String str);

        void showWhat3WordsDialog();
    }
}
