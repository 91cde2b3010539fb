/*
 * Turns each DataSource operation into an asynchronous HTTP exchange and reports the outcome only
 * through the callback passed in. Most methods enqueue one Retrofit call. updateDeviceToken first
 * fetches a Firebase messaging token and then makes its call. All instances share one singleton,
 * one OkHttpClient, two endpoint sets and an error converter, and initNorbedorRetrofitClient
 * rebuilds all three together. Two call handles let a new search cancel the one still pending.
 * Non-2xx replies are mapped either by status through getError, which can broadcast, or by parsing
 * the error body through getErrorFromBody. Transport failures and JSON mapping exceptions go
 * through toNorbedorError.
 */
package com.selrino.data;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.models.CallRequest;
import com.selrino.data.models.CostEstimate;
import com.selrino.data.models.ForceLogin;
import com.selrino.data.models.MokafaaOtpRequest;
import com.selrino.data.models.MokafaaOtpResponse;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.ProviderLocation;
import com.selrino.data.models.RedeemRequest;
import com.selrino.data.models.RedeemResponse;
import com.selrino.data.models.UpdateDeviceToken;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.directionsmap.DirectionsResponse;
import com.selrino.data.models.eta.EtaResponse;
import com.selrino.data.models.idname.City;
import com.selrino.data.models.membership.HolderRequest;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.membership.MembershipPlanResponse;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.membership.VehicleRequest;
import com.selrino.data.models.promocode.PromoCode;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.Location;
import com.selrino.data.models.request.ReceiptRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.ReviewRequest;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.subscriptions.CreateMembershipByTapRequest;
import com.selrino.data.models.subscriptions.CreateMembershipByTapResponse;
import com.selrino.data.models.subscriptions.CreatePaymentRequest;
import com.selrino.data.models.subscriptions.LannotixResponse;
import com.selrino.data.models.subscriptions.TabbyPaymentRequest;
import com.selrino.data.models.subscriptions.TabbyPaymentResponse;
import com.selrino.data.models.subscriptions.TamaraPaymentRequest;
import com.selrino.data.models.subscriptions.TamaraPaymentResponse;
import com.selrino.data.models.subscriptions.TapPaymentResponse;
import com.selrino.data.models.subscriptions.TapTokenRequest;
import com.selrino.data.models.usermanagment.ContactUsRequest;
import com.selrino.data.models.usermanagment.SessionResponse;
import com.selrino.data.models.usermanagment.UpdateUserInfoRequest;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.models.usermanagment.UserDeviceRequest;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.data.models.vehicle.VehicleMembershipsResponse;
import com.selrino.data.models.vehicle.VehicleResponse;
import com.selrino.data.places.PlacesResponse;
import com.selrino.data.places.details.PlaceDetails;
import com.selrino.provider.data.model.deleteAccount.DeleteAccountResponse;
import com.selrino.utility.Constants;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit-backed DataSource. Every result reaches the caller's callback, and every failure is
 * turned into a NorbedorError. mEndpoints talks to the old server URL and mEndpointsNew to the new
 * one. Constants.USE_NEW_APIS picks between them in some methods; others always use one set.
 */
public class RemoteDataSource implements DataSource {



    /**
     * Single shared instance returned by getInstance. refreshRetrofitHeader replaces it and
     * clearInstance drops it; either way the next getInstance works with a fresh client and
     * freshly read base URLs.
     */
    private static RemoteDataSource INSTANCE;

    /**
     * One client serves both endpoint sets, so the 30 s timeouts and every interceptor apply to
     * the old and the new base URL alike. It is final and built once per instance, so a different
     * interceptor setup needs a new instance.
     */
    private final OkHttpClient mHttpClient;

    /**
     * Both are rebuilt by initNorbedorRetrofitClient from the URLs stored in preferences.
     */
    private ApiEndPoints mEndpoints, mEndpointsNew;

    /**
     * Turns error bodies into NorbedorError for getErrorFromBody.
     */
    private Converter<ResponseBody, NorbedorError> mErrorConverter;

    /**
     * Handle of the latest place search, kept only so that searchPlaces can cancel it when a newer
     * term arrives. It is replaced on each search and never cleared.
     */
    private Call<PlacesResponse> mPlacesCall;

    /**
     * Shared by getCities and getBetweenCityRequestCities, so starting either one also cancels a
     * pending call started by the other, not only its own. The caller whose call was cancelled
     * then receives a bare NorbedorError.
     */
    private Call<List<City>> mCitiesCall;

    // Prevent direct instantiation.
    private RemoteDataSource() {

        // Init http client
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Either timeout surfaces as SocketTimeoutException, which toNorbedorError maps to 408.
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they are added. CurrencyInterceptor
        // runs first, then AuthInterceptor, then the two logging interceptors, so both loggers see
        // each request as the first two pass it on. Moving a logger above AuthInterceptor would
        // change what it records.
        httpClientBuilder.addInterceptor(new CurrencyInterceptor());
        httpClientBuilder.addInterceptor(new AuthInterceptor());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // In debuggable builds BODY level prints headers and full bodies of every request and
        // response on both base URLs; other builds log nothing here.
        httpLoggingInterceptor.setLevel((NorbedorApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        // Added after HttpLoggingInterceptor and outside the debuggable check, so this interceptor
        // is in the chain for every build type.
        httpClientBuilder.addInterceptor(new LoggingInterceptor());
        // Timeouts and interceptors are fixed from here on. getRetrofitInstance hands this same
        // client to both Retrofit objects, so both base URLs share its connection pool.
        mHttpClient = httpClientBuilder.build();

        // Gson with an exclusion strategy that skips nothing; the built instance is not kept
        new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .setLenient().serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // Init Endpoints
        initNorbedorRetrofitClient();
    }

    /**
     * Lazy singleton. The constructor reads the base URLs once, so a URL saved later takes effect
     * only after initNorbedorRetrofitClient, refreshRetrofitHeader or clearInstance.
     */
    public static RemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Below function adds a file to multipart form data.
     *
     * @param pictureUri       path of the image file
     * @param multipartFileKey form field name for the file
     * @return the file part, or null when the path is empty
     */
    private MultipartBody.Part getMultipartBodyPart(String pictureUri, String multipartFileKey) {
        // Stays null when the path is null or empty, because TextUtils.isEmpty covers both. That
        // null is returned to updateMembershipProfile and passed on to the endpoint unchanged.
        MultipartBody.Part imagePart = null;
        if (!TextUtils.isEmpty(pictureUri)) {
            File file = new File(pictureUri);
            RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The form field name comes from the caller, and the upload's file name is the last
            // path segment. For example, "/sdcard/car.jpg" is sent as "car.jpg".
            imagePart = MultipartBody.Part.createFormData(multipartFileKey, file.getName(), surveyBody);
        }
        return imagePart;
    }

    @Override
    public void addPromoCode(String promoCode, AddPromoCodeCallback callback) {

        // Create the call
        Call<PromoCode> call = mEndpoints.addPromoCode(promoCode);

        // Execute the call
        call.enqueue(new Callback<PromoCode>() {

            @Override
            public void onResponse(Call<PromoCode> call, Response<PromoCode> response) {

                // Any 200–299 status counts. Retrofit gives no body for 204 or 205, so
                // onAddPromoCodeResponse can receive null.
                if (response.isSuccessful()) {
                    callback.onAddPromoCodeResponse(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<PromoCode> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void callClient(int requestId, CallRequest callRequest, CallClientCallback callback) {

        // Create the call
        Call<Void> call = mEndpoints.callClient(requestId, callRequest);

        // Execute the call
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    callback.onCallClient();
                } else {
                    // The error body is parsed into NorbedorError, so the server's own code and
                    // message reach the caller, and getError's broadcasts are never sent.
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void cancelRequest(String requestId, CancellationRequest cancellationRequest, CancelRequestCallback callback) {

        if (Constants.USE_NEW_APIS) {
            // Create the call
            cancellationRequest.setCustomCancelReason(cancellationRequest.getDescription());
            // Before the new-API call, the description is copied into the custom cancel reason on
            // the caller's own CancellationRequest, so the caller sees that change afterwards. The
            // old-API branch sends the object untouched.
            Call<Request> call = mEndpointsNew.cancelRequestNew(requestId, cancellationRequest);
            call.enqueue(new Callback<Request>() {
                @Override
                public void onResponse(Call<Request> call, Response<Request> response) {
                    // A 400 is treated as a completed cancellation. Retrofit's body() is null for
                    // any non-2xx response, so the callback then gets the empty NorbedorResponse
                    // and a null Request. For example, a 400 gives onCancelRequestResponse(empty,
                    // null), while a 500 gives getError(500): code 500 with the generic text.
                    if (response.isSuccessful() || response.code() == 400) {
                        callback.onCancelRequestResponse(emptyNorbedorResponse(), response.body());
                    } else {
                        callback.onFailure(getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<Request> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        } else {
            // Mirrors the new-API branch in every respect, including treating 400 as success,
            // except for the endpoint set used and the untouched request body.
            Call<Request> call = mEndpoints.cancelRequest(requestId, cancellationRequest);

            call.enqueue(new Callback<Request>() {
                @Override
                public void onResponse(Call<Request> call, Response<Request> response) {
                    if (response.isSuccessful() || response.code() == 400) {
                        callback.onCancelRequestResponse(emptyNorbedorResponse(), response.body());
                    } else {
                        callback.onFailure(getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<Request> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void contactUs(ContactUsRequest contactUsRequest, ContactUsCallback callback) {

        // Create the call
        Call<User> call = mEndpoints.contactUs(contactUsRequest);

        // Execute the call
        call.enqueue(new Callback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if (response.isSuccessful()) {
                    callback.onSendMessage(response.body());
                } else {
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void createMembershipPlanByTabbyPayment(TabbyPaymentRequest requestBody, CreateTabbyPaymentCallback callback) {
        // The request body is sent exactly as given. Non-2xx replies are mapped by status only, so
        // any reason in the error body is dropped. The caller sees the generic localized text
        // unless the status is one getError treats specially, such as 401 or 499.
        mEndpoints.createMembershipPlanByTabbyPayment(requestBody).enqueue(new Callback<TabbyPaymentResponse>() {
            @Override
            public void onResponse(Call<TabbyPaymentResponse> call, Response<TabbyPaymentResponse> response) {
                if (response.isSuccessful()) {
                    callback.onCreatePayment(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<TabbyPaymentResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void createMembershipPlanByTamaraPayment(TamaraPaymentRequest requestBody, CreateTamaraPaymentCallback callback) {
        // Same shape as createMembershipPlanByTabbyPayment; only the request type, response type
        // and callback differ. Both use the old endpoints.
        mEndpoints.createMembershipPlanByTamaraPayment(requestBody).enqueue(new Callback<TamaraPaymentResponse>() {
            @Override
            public void onResponse(Call<TamaraPaymentResponse> call, Response<TamaraPaymentResponse> response) {
                if (response.isSuccessful()) {
                    callback.onCreatePayment(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<TamaraPaymentResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void createMembershipPlanPayment(CreatePaymentRequest requestBody, CreatePaymentCallback callback) {
        // The fixed "online_payment" string is the first endpoint argument.
        // setUpPayUpfrontPayment, setUpLannotixReceipt and setUpLannotixWallet pass the same
        // literal as their last argument.
        mEndpoints.createMembershipPlanePayment("online_payment", requestBody).enqueue(new Callback<LannotixResponse>() {
            @Override
            public void onResponse(Call<LannotixResponse> call, Response<LannotixResponse> response) {
                if (response.isSuccessful()) {
                    callback.onCreatePayment(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<LannotixResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void createMembershipPlaneByTapPayment(CreateMembershipByTapRequest requestBody, CreateTapPaymentCallback callback) {
        // Old endpoints only. On success the parsed CreateMembershipByTapResponse is passed on as
        // is, and it is null for a 204 or 205 reply.
        mEndpoints.createMembershipPlaneByTapPayment(requestBody).enqueue(new Callback<CreateMembershipByTapResponse>() {
            @Override
            public void onResponse(Call<CreateMembershipByTapResponse> call, Response<CreateMembershipByTapResponse> response) {
                if (response.isSuccessful()) {
                    callback.onCreatePayment(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<CreateMembershipByTapResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void createRequest(CreateRequest createRequest, CreateRequestCallBack callBack) {
        if (Constants.USE_NEW_APIS) {
            // A policy id is filled in only when no membership id was given and a vehicle is
            // attached. For example, a null membership id with the vehicle's selected membership
            // "m1" gives policyId "m1". A request that already has a membership id gets no policy
            // id from the vehicle, and the membership id itself is never set here.
            if (createRequest.getMembershipId() == null && createRequest.getUserVehicle() != null) {
                String membershipId = createRequest.getUserVehicle().getSelectedMembershipId();
                if (membershipId != null) {
                    createRequest.setPolicyId(membershipId);
                }
            }
            // -1 is treated the same as no value for these three ids. Nulling it drops the field
            // from the JSON, because the Gson inside GsonConverterFactory.create() leaves null
            // fields out. For example, addOnId -1 sends no add-on key at all, while addOnId 3
            // sends 3.
            if (createRequest.getAddOnId() != null && createRequest.getAddOnId() == -1) {
                createRequest.setAddOnId(null);
            }
            if (createRequest.getDropOffCityID() != null && createRequest.getDropOffCityID() == -1) {
                createRequest.setDropOffCityID(null);
            }
            if (createRequest.getPickUpCityID() != null && createRequest.getPickUpCityID() == -1) {
                createRequest.setPickUpCityID(null);
            }
            // A null pickup time is replaced so the field still appears in the body; with null,
            // the default Gson would omit it.
            if (createRequest.getPickUpTime() == null) {
                createRequest.setPickUpTime("");
            }
            // The changes above alter the caller's CreateRequest before it is sent, and they
            // happen only on the new-API branch; the old branch sends the object as given. The
            // reply is raw JSON and becomes a Request only through ResponseMapper.
            Call<JsonObject> call = mEndpointsNew.createRequestNew(createRequest);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A 2xx with an empty body falls to the else branch. Any exception thrown by
                    // ResponseMapper becomes code 1404 through toNorbedorError.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            Request request = ResponseMapper.createRequestMapping(response.body());
                            callBack.onCreateRequestResponse(request);
                        } catch (Exception e) {
                            // Return the error
                            NorbedorError error = toNorbedorError(e);
                            callBack.onFailure(error);
                        }
                    } else {
                        // The error body is tried first, so the server's own code and message come
                        // through, and getError is only a fallback. Retrofit always attaches an
                        // errorBody to a non-2xx reply, so the fallback is reached by a 2xx with
                        // an empty body. For example, a 204 becomes code 204 with the generic
                        // text.
                        callBack.onFailure(response.errorBody() != null ? getErrorFromBody(response.errorBody()) : getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callBack.onFailure(error);
                }
            });

        } else {
            // The old branch gets a typed Request straight from Gson and never calls
            // ResponseMapper.
            Call<Request> call = mEndpoints.createRequest(createRequest);
            call.enqueue(new Callback<Request>() {
                @Override
                public void onResponse(Call<Request> call, Response<Request> response) {
                    if (response.isSuccessful()) {
                        callBack.onCreateRequestResponse(response.body());
                    } else {
                        // Unlike the new branch, there is no status fallback: every non-2xx reply
                        // goes through the error body parser. So a 401 on this path sends no
                        // broadcast from this class.
                        callBack.onFailure(getErrorFromBody(response.errorBody()));
                    }
                }

                @Override
                public void onFailure(Call<Request> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callBack.onFailure(error);
                }
            });
        }
    }

    @Override
    public void createSession(Object body, CreatingSessionCallback callback) {

        // Create the call
        Call<SessionResponse> call = mEndpoints.createSession(body);

        // Execute the call
        call.enqueue(new Callback<SessionResponse>() {

            @Override
            public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {

                if (response.isSuccessful()) {
                    callback.onCreateSession(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<SessionResponse> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void deleteAccount(DeleteAccountCallback callback) {
        // Takes no argument; the request carries only what the shared client's interceptors add.
        // Failures are parsed from the error body, so the server's message is shown rather than a
        // status-based text.
        mEndpoints.deleteAccount().enqueue(new Callback<DeleteAccountResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteAccountResponse> call, @NonNull Response<DeleteAccountResponse> response) {
                if (response.isSuccessful()) {
                    callback.onDeleteAccount(response.body());
                } else {
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeleteAccountResponse> call, @NonNull Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void deleteVehicle(String vin, DeleteVehicleCallback callback) {

        // Create the call
        Call<NorbedorResponse> call = mEndpoints.deleteVehicle(vin);

        // Execute the call
        call.enqueue(new Callback<NorbedorResponse>() {

            @Override
            public void onResponse(Call<NorbedorResponse> call, Response<NorbedorResponse> response) {

                if (response.isSuccessful()) {
                    callback.onDeleteVehicle(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<NorbedorResponse> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getAblyToken(UpdateAuthCallback callback) {
        // Always uses the new endpoints. The stored token is overwritten only when a 2xx reply
        // carries a body.
        Call<JsonObject> call = mEndpointsNew.getAblyToken();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // With a 400, body() is null, so nothing is saved, yet onComplete still runs. The
                // caller therefore cannot tell a refused token request from a saved one.
                if (response.isSuccessful() || response.code() == 400) {
                    JsonObject body = response.body();
                    if (body != null) {
                        // The token is a TokenRequest object, stored as its JSON text.
                        UserUtility.saveAblyToken(body.get("token").toString());
                    }
                    callback.onComplete();
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getAppConfiguration(GetAppConfigurationCallback callback) {
        // Nothing is cached here; each call goes to the network, and a successful AppConfiguration
        // is passed on as parsed.
        Call<AppConfiguration> call = mEndpoints.getAppConfiguration();
        call.enqueue(new Callback<AppConfiguration>() {
            @Override
            public void onResponse(Call<AppConfiguration> call, Response<AppConfiguration> response) {
                if (response.isSuccessful()) {
                    callback.onGetAppConfiguration(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<AppConfiguration> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getBetweenCityRequestCities(String term, int page, GetBetweenCityRequestCitiesCallBack callBack) {
        // Cancelling the previous call does not suppress its callback. Retrofit still delivers
        // onFailure with isCanceled() true, and the branch below handles that.
        if (mCitiesCall != null) {
            mCitiesCall.cancel();
        }
        // Stored before enqueue, so a query started later can find this call and cancel it.
        mCitiesCall = mEndpoints.getBetweenCityRequestCities(term, page);
        mCitiesCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.isSuccessful()) {
                    callBack.onGetBetweenCityRequestCities(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {
                // A call cancelled by the next city query still reaches onFailure, with a bare
                // NorbedorError() instead of a mapped error.
                if (call.isCanceled()) {
                    callBack.onFailure(new NorbedorError());
                } else {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callBack.onFailure(error);
                }
            }
        });
    }

    @Override
    public void getCities(String term, int page, GetCitiesCallBack callBack) {
        if (mCitiesCall != null) {
            mCitiesCall.cancel();
        }
        // term and page go to the endpoint unchanged. No paging rule is applied here, so the
        // server decides what a page holds.
        mCitiesCall = mEndpoints.getCities(term, page);
        mCitiesCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.isSuccessful()) {
                    callBack.onGetCities(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {
                // A cancelled call gets a NorbedorError built by its no-argument constructor, so
                // its code and message are whatever that constructor sets. Callers that show error
                // messages must check for this case.
                if (call.isCanceled()) {
                    callBack.onFailure(new NorbedorError());
                } else {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callBack.onFailure(error);
                }
            }
        });

    }

    /**
     * Always uses the new endpoints, whatever Constants.USE_NEW_APIS says. Any exception from
     * mapping the JSON becomes 1404 through toNorbedorError.
     */
    @Override
    public void getCurrentRequest(GetCurrentRequestCallback callback) {

        // Create the call
        Call<JsonObject> call = mEndpointsNew.getCurrentRequest();

        // Execute the call
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A 2xx with an empty body still goes to ResponseMapper here, unlike
                // createRequest, which checks for a null body first. The mapper decides whether
                // that ends as a result or as an error.
                if (response.isSuccessful()) {
                    try {
                        callback.onGetCurrentRequest(ResponseMapper.createRequestMapping(response.body()));
                    } catch (Exception e) {
                        // The stack trace goes to the log. The caller only sees code 1404 and the
                        // generic text, not the cause.
                        e.printStackTrace();
                        // Return the error
                        NorbedorError error = toNorbedorError(e);
                        callback.onFailure(error);
                    }
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getEta(Double sourceLatitude, Double sourceLongitude, Double destinationLatitude, Double destinationLongitude, GetEtaCallback callback) {
        // The argument order is source latitude, source longitude, destination latitude,
        // destination longitude, matching the endpoint's parameters one for one. The values are
        // boxed Doubles and are passed on unchecked.
        Call<EtaResponse> call = mEndpoints.getEta(sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude);
        call.enqueue(new Callback<EtaResponse>() {
            @Override
            public void onResponse(Call<EtaResponse> call, Response<EtaResponse> response) {
                if (response.isSuccessful()) {
                    callback.onGetEta(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<EtaResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getLastPorviderLocations(int requestId, GetLastProviderLocationCallback callback) {
        // The DataSource method name and the endpoint name differ. This calls
        // getProviderLastLocations on the old endpoints, and a successful reply is passed on as
        // the parsed list of Location points.
        mEndpoints.getProviderLastLocations(requestId).enqueue(new Callback<List<Location>>() {
            @Override
            public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
                if (response.isSuccessful()) {
                    callback.onGetProviderLastLocations(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Location>> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getMemberShipDetails(String membershipId, MemberShipDetailsCallback callback) {
        // The membership id goes to the old endpoints unchanged. The same Membership type comes
        // back from initiateMembership, which uses a different endpoint.
        mEndpoints.getMemberShipDetails(membershipId).enqueue(new Callback<Membership>() {
            @Override
            public void onResponse(Call<Membership> call, Response<Membership> response) {
                if (response.isSuccessful()) {
                    callback.onGettingMemberShipDetails(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Membership> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getMembershipIndexes(int page, int perPage, MembershipIndexesCallback callback) {
        // page and perPage are passed to the endpoint unchanged. No bounds are checked here, so a
        // zero or negative value reaches the server as is.
        mEndpoints.getMembershipIndexes(page, perPage).enqueue(new Callback<List<Membership>>() {
            @Override
            public void onResponse(Call<List<Membership>> call, Response<List<Membership>> response) {
                if (response.isSuccessful()) {
                    callback.onGettingMembershipIndexes(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Membership>> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getMembershipPlan(String planId, GetMembershipPlaneCallback callback) {
        // Fetches a single plan by its id from the old endpoints. Failures are mapped by status,
        // so a 401 broadcasts KEY_UNAUTHORIZED_ACCESS.
        mEndpoints.getMembershipPlan(planId).enqueue(new Callback<MembershipPlanResponse>() {
            @Override
            public void onResponse(Call<MembershipPlanResponse> call, Response<MembershipPlanResponse> response) {
                if (response.isSuccessful()) {
                    callback.onGetMembershipPlane(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<MembershipPlanResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getPlaceDetails(String placeId, PlaceDetailsCallBack callBack) {

        // Create the call
        Call<PlaceDetails> call = mEndpoints.getPlaceDetails(placeId);

        // Execute the call
        call.enqueue(new Callback<PlaceDetails>() {

            @Override
            public void onResponse(Call<PlaceDetails> call, Response<PlaceDetails> response) {

                if (response.isSuccessful()) {
                    callBack.onGetPlaceDetails(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<PlaceDetails> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });
    }

    @Override
    public void getPromoCodesList(GetPromoCodesListCallback callback) {

        // Create the call
        Call<List<PromoCode>> call = mEndpoints.getPromoCodes();

        // Execute the call
        call.enqueue(new Callback<List<PromoCode>>() {

            @Override
            public void onResponse(Call<List<PromoCode>> call, Response<List<PromoCode>> response) {

                if (response.isSuccessful()) {
                    callback.onGetPromoCodes(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<PromoCode>> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getProviderLocation(int requestId, GetProviderLocationCallback callback) {
        // Each call is independent and no handle is kept, so repeated calls for the same request
        // id are not cancelled and each one delivers its own callback.
        mEndpoints.getProviderLocation(requestId).enqueue(new Callback<ProviderLocation>() {
            @Override
            public void onResponse(Call<ProviderLocation> call, Response<ProviderLocation> response) {
                if (response.isSuccessful()) {
                    callback.onGetProviderLocation(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ProviderLocation> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getRequestById(String requestId, GetRequestByIdCallback callback) {

        // Create the call
        Call<JsonObject> call = mEndpointsNew.getRequestById(requestId);

        // Execute the call
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    try {
                        callback.onGetRequestResponse(ResponseMapper.createRequestMapping(response.body()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Return the error
                        NorbedorError error = toNorbedorError(e);
                        callback.onFailure(error);
                    }
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getRequestDirections(String requestId, GetRequestDirectionsCallback callBack) {

        // Create the call
        Call<DirectionsResponse> call = mEndpoints.getDirections(requestId);

        // Execute the call
        call.enqueue(new Callback<DirectionsResponse>() {

            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {

                if (response.isSuccessful()) {
                    callBack.onGetRequestDirections(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });

    }

    @Override
    public void getRequestEstimation(GetEstimastionRequest getEstimastionRequest, GetRequestEstimationCallback callback) {
        // The vehicle is read from preferences on each call, not taken from the request. Both
        // branches below check it for null, and when it is null they send null in its place.
        Vehicle vehicle = PreferenceUtility.getJsonObject(NorbedorApplication.getInstance(), "KEY_VEHICLE", "KEY_USER_VEHICLE_PREF_NAME", Vehicle.class);
        if (Constants.USE_NEW_APIS) {
            // The new API gets a CostEstimate built from the request's fields plus the vehicle's
            // selected membership id, but no VIN. Only this branch sends the add-on id.
            CostEstimate costEstimate = new CostEstimate(
                    getEstimastionRequest.getServiceId(),
                    getEstimastionRequest.getAdonId(),
                    getEstimastionRequest.getPickLat(),
                    getEstimastionRequest.getPickLng(),
                    getEstimastionRequest.getDropLat(),
                    getEstimastionRequest.getDropLng(),
                    vehicle != null ? vehicle.getSelectedMembershipId() : null);

            Call<JsonObject> call = mEndpointsNew.getEstimationNew(costEstimate);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            EstimationResponse estimationResponse = ResponseMapper.estimationResponse(response.body());
                            callback.onGetRequestEstimation(estimationResponse);
                        } catch (Exception e) {
                            // Return the error
                            NorbedorError error = toNorbedorError(e);
                            callback.onFailure(error);
                        }
                    } else {
                        // Same fallback as in createRequest: the error body is preferred, and only
                        // a 2xx without a body falls back to getError with its own status.
                        callback.onFailure(response.errorBody() != null ? getErrorFromBody(response.errorBody()) : getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        } else {
            // Create the call
            Call<EstimationResponse> call = mEndpoints.getEstimation(getEstimastionRequest.getServiceId(),
                    getEstimastionRequest.getPickLat(),
                    getEstimastionRequest.getPickLng(),
                    getEstimastionRequest.getDropLat(),
                    getEstimastionRequest.getDropLng(),
                    vehicle != null ? vehicle.getVin() : null,
                    vehicle != null ? vehicle.getSelectedMembershipId() : null);

            // Execute the call
            call.enqueue(new Callback<EstimationResponse>() {

                @Override
                public void onResponse(Call<EstimationResponse> call, Response<EstimationResponse> response) {

                    // The old branch sends the VIN and the membership id but no add-on id. A 400
                    // gets code 1404 with the estimation_unavailable text, so by code it looks
                    // like a mapping failure and differs only by message; other statuses go
                    // through getError.
                    if (response.isSuccessful()) {
                        callback.onGetRequestEstimation(response.body());
                    } else if (response.code() == 400) {
                        callback.onFailure(new NorbedorError(1404, NorbedorApplication.getContext().getString(R.string.estimation_unavailable)));
                    } else {
                        callback.onFailure(getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<EstimationResponse> call, Throwable t) {

                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        }

    }

    @Override
    public void getRequestPrice(int serviceId, int fromCityId, int toCityId, GetRequestPriceCallBack callBack) {

        // Create the call
        Call<Quote> call = mEndpoints.getRequestPrice(serviceId, fromCityId, toCityId);

        // Execute the call
        call.enqueue(new Callback<Quote>() {

            @Override
            public void onResponse(Call<Quote> call, Response<Quote> response) {

                // serviceId, fromCityId and toCityId go to the old endpoints unchanged. A
                // successful Quote is passed on as parsed, and non-2xx replies are mapped by
                // status.
                if (response.isSuccessful()) {
                    callBack.onGetRequestPrice(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Quote> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });

    }

    @Override
    public void getRequests(int page, GetRequestsCallback callback) {
        // Always uses the new endpoints. The page number is passed through, and
        // ResponseMapper.getListOfOrders turns the JSON into the list handed to onGetRequests.
        Call<JsonObject> call = mEndpointsNew.getRequests(page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        callback.onGetRequests(ResponseMapper.getListOfOrders(response.body()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Return the error
                        NorbedorError error = toNorbedorError(e);
                        callback.onFailure(error);
                    }
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getServices(String lat, String lng, Vehicle vehicle,
                            GetServicesCallback callback) {
        if (Constants.USE_NEW_APIS) {
            // On the new API the fourth argument is always 50. Without a vehicle, the membership
            // id sent is null.
            Call<JsonObject> call = vehicle != null ? mEndpointsNew.getServicesNew(lat, lng, vehicle.getSelectedMembershipId(), 50) :
                    mEndpointsNew.getServicesNew(lat, lng, null, 50);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        // The mapped list goes to the same onGetServicesResponse as the old
                        // branch, so callers use one callback whichever API answered.
                        callback.onGetServicesResponse(ResponseMapper.servicesListResponse(response.body()));
                    } else {
                        callback.onFailure(getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        } else {
            // The old branch also sends the VIN. The membership id and VIN both come from the
            // vehicle, or both are null.
            Call<List<Service>> call = (vehicle != null ? mEndpoints.getServices(lat, lng, vehicle.getSelectedMembershipId(), vehicle.getVin()) :
                    mEndpoints.getServices(lat, lng, null, null));

            call.enqueue(new Callback<List<Service>>() {
                @Override
                public void onResponse(Call<List<Service>> call, Response<List<Service>> response) {
                    if (response.isSuccessful()) {
                        callback.onGetServicesResponse(response.body());
                    } else {
                        callback.onFailure(getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<List<Service>> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void getUserDetails(GetUserDetailsCallback callback) {

        // Create the call
        Call<User> call = mEndpoints.getUserDetails();

        // Execute the call
        call.enqueue(new Callback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // The profile comes from the old endpoints. Failures are mapped by status, so an
                // expired session here triggers the KEY_UNAUTHORIZED_ACCESS broadcast in getError.
                if (response.isSuccessful()) {
                    callback.onGetUserDetails(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getUserVehicles(GetUserVehiclesCallback callback) {
        // Takes no argument. The whole VehicleResponse is passed on as parsed.
        mEndpoints.getUserVehicles().enqueue(new Callback<VehicleResponse>() {
            @Override
            public void onResponse(Call<VehicleResponse> call, Response<VehicleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onGetUserVehicles(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<VehicleResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getVehicleMakers(VehicleMakersCallBack callBack) {

        // Makers come back as TextValueResponse items, the same type getVehicleModels returns for
        // the chosen maker.
        Call<List<TextValueResponse>> call = mEndpoints.getVehicleMakers();
        call.enqueue(new Callback<List<TextValueResponse>>() {
            @Override
            public void onResponse(Call<List<TextValueResponse>> call, Response<List<TextValueResponse>> response) {
                if (response.isSuccessful()) {
                    callBack.onGetVehicleMakers(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<TextValueResponse>> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });

    }

    @Override
    public void getVehicleMemberships(String carVIN, GetVehicleMembershipsCallback callback) {
        // The VIN is sent to the old endpoints as given. verifyVehicleVin uses a different
        // endpoint but returns the same VehicleMembershipsResponse type.
        mEndpoints.getVehicleMemberships(carVIN).enqueue(new Callback<VehicleMembershipsResponse>() {
            @Override
            public void onResponse(Call<VehicleMembershipsResponse> call,
                                   Response<VehicleMembershipsResponse> response) {
                if (response.isSuccessful()) {
                    callback.onGetVehicleMemberships(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<VehicleMembershipsResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getVehicleModels(String makerId, VehicleModelsCallBack callBack) {

        // The maker id is passed as a String, as chosen from the makers list. Failures are mapped
        // by status.
        Call<List<TextValueResponse>> call = mEndpoints.getVehicleModels(makerId);
        call.enqueue(new Callback<List<TextValueResponse>>() {
            @Override
            public void onResponse(Call<List<TextValueResponse>> call, Response<List<TextValueResponse>> response) {
                if (response.isSuccessful()) {
                    callBack.onGetVehicleModels(response.body());
                } else {
                    callBack.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<TextValueResponse>> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Below function create retrofit object.
     *
     * @param baseUrl base url
     * @return instance of retrofit object
     */
    private Retrofit getRetrofitInstance(String baseUrl) {
        // Retrofit asks converter factories in the order they were added. Scalars therefore
        // handles String and primitive or boxed types, for example updateSession's String reply
        // read as plain text, and every other type falls through to Gson. Retrofit's Builder
        // requires the base URL to end in "/" and throws IllegalArgumentException otherwise.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mHttpClient)
                .build();
    }

    /**
     * Below function initializes network call interface.
     */
    @Override
    public void initNorbedorRetrofitClient() {
        // Both base URLs are read from preferences each time this runs, so re-running it after
        // saving a new URL rebuilds both endpoint sets, not only the changed one.
        Retrofit retrofitObject = getRetrofitInstance(PreferenceUtility.getNorbedorServerApiURL(NorbedorApplication.getInstance()));

        // Init endpoints
        Retrofit newRetrofitObject = getRetrofitInstance(PreferenceUtility.getNorbedorNewServerApiURL(NorbedorApplication.getInstance()));
        // Both sets implement the same ApiEndPoints interface; which server a method reaches
        // depends only on whether it is called on mEndpoints or mEndpointsNew.
        mEndpointsNew = newRetrofitObject.create(ApiEndPoints.class);

        // The error converter comes from the old-URL Retrofit. Scalars cannot produce
        // NorbedorError, so Gson parses the error bodies for both endpoint sets.
        mEndpoints = retrofitObject.create(ApiEndPoints.class);

        // Init custom errors converters
        mErrorConverter = retrofitObject.responseBodyConverter(NorbedorError.class, new Annotation[0]);
    }

    @Override
    public void initiateMembership(String membershipId, GetMembershipInitiateCallback callback) {
        // Old endpoints only. A successful reply is handed to onGetMembershipInitiate as a parsed
        // Membership, and failures are mapped by status.
        mEndpoints.initiateMembership(membershipId).enqueue(new Callback<Membership>() {
            @Override
            public void onResponse(Call<Membership> call, Response<Membership> response) {
                if (response.isSuccessful()) {
                    callback.onGetMembershipInitiate(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Membership> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void logout(LogoutCallback callback) {

        // Create the call
        Call<NorbedorResponse> call = mEndpoints.logout();

        // Execute the call
        call.enqueue(new Callback<NorbedorResponse>() {

            @Override
            public void onResponse(Call<NorbedorResponse> call, Response<NorbedorResponse> response) {

                // Only 204 counts as success. Any other 2xx, for example 200, goes to
                // getError(200) and reaches onFailure with code 200 and the generic text. The body
                // is never read, so a successful caller always receives the empty response.
                if (response.code() == 204) {
                    callback.onLogoutCallbackResponse(emptyNorbedorResponse());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<NorbedorResponse> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void rateUser(String requestId, ReviewRequest reviewRequest, RateUserCallback callback) {
        mEndpoints.rateUser(requestId, reviewRequest).enqueue(new Callback<NorbedorResponse>() {
            @Override
            public void onResponse(Call<NorbedorResponse> call,
                                   Response<NorbedorResponse> response) {
                // The server's body is not used. On any 2xx the caller receives a fresh empty
                // NorbedorResponse.
                if (response.isSuccessful()) {
                    callback.onRateUserResponse(emptyNorbedorResponse());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<NorbedorResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void redeemMokafaa(RedeemRequest redeemRequest, RedeemMokafaaCallback callback) {
        // Failures are parsed from the error body, so the server's code and message reach the
        // caller instead of a status-based text.
        mEndpoints.redeemMokafaa(redeemRequest).enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
                if (response.isSuccessful()) {
                    callback.onRedeemMokafaaResponse(response.body());
                } else {
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<RedeemResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void refreshRetrofitHeader() {
        // Builds a whole new instance: a new OkHttpClient, with both URLs read again in the
        // constructor. The object this runs on is not changed, so code holding an earlier
        // reference keeps its old endpoints, and only getInstance returns the new one. Calls
        // already enqueued on the old instance still complete.
        INSTANCE = new RemoteDataSource();
    }

    @Override
    public void registerUserDevice(UserDeviceRequest userDeviceRequest, CreateUserDeviceCallback callback) {

        // Create the call
        Call<NorbedorResponse> call = mEndpoints.registerUserDevice(userDeviceRequest);

        // Execute the call
        call.enqueue(new Callback<NorbedorResponse>() {

            @Override
            public void onResponse(Call<NorbedorResponse> call, Response<NorbedorResponse> response) {

                // The server's body is not used. The caller gets a fresh empty NorbedorResponse on
                // any 2xx.
                if (response.isSuccessful()) {
                    callback.onRegisterUserDevice(emptyNorbedorResponse());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<NorbedorResponse> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void requestMokafaaOtp(final MokafaaOtpRequest mokafaaOtpRequest,
                                  final RequestMokafaaOtpCallback callback) {
        // Failures are parsed from the error body, as in redeemMokafaa. Success passes on the
        // parsed MokafaaOtpResponse.
        mEndpoints.requestMokafaaOtp(mokafaaOtpRequest).enqueue(new Callback<MokafaaOtpResponse>() {
            @Override
            public void onResponse(Call<MokafaaOtpResponse> call,
                                   Response<MokafaaOtpResponse> response) {
                if (response.isSuccessful()) {
                    callback.onRequestMokafaaOtpResponse(response.body());
                } else {
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<MokafaaOtpResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void searchPlaces(String term, SearchPlacesCallBack callBack) {

        // Cancelling makes the replaced search end in onFailure with isCanceled() true, which the
        // branch below turns into a bare NorbedorError.
        if (mPlacesCall != null) {
            mPlacesCall.cancel();
        }

        // The new handle is stored before enqueue, so the next search can cancel this one.
        mPlacesCall = mEndpoints.getPlaces(term);
        mPlacesCall.enqueue(new Callback<PlacesResponse>() {

            @Override
            public void onResponse(Call<PlacesResponse> call, Response<PlacesResponse> response) {

                if (response.isSuccessful()) {
                    callBack.onSearchPlaces(response.body());
                } else {
                    // Any non-2xx reply is reported as code 654 whatever the real status, so a 401
                    // here sends no broadcast and the caller gets the generic text.
                    callBack.onFailure(getError(654));
                }
            }

            @Override
            public void onFailure(Call<PlacesResponse> call, Throwable t) {

                // Retrofit reports a cancelled call through onFailure. So a search replaced by a
                // newer one still reaches the caller's onFailure, as a bare NorbedorError() rather
                // than a mapped error.
                if (call.isCanceled()) {
                    callBack.onFailure(new NorbedorError());
                } else {
                    // Return the error
                    callBack.onFailure(getError(654));
                }
            }
        });

    }

    @Override
    public void sendReceiptByEmail(int requestId, ReceiptRequest receiptRequest, sendReceiptByEmailCallback callback) {

        // Create the call
        Call<Void> call = mEndpoints.sendReceiptByEmail(requestId, receiptRequest);

        // Execute the call
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // The Void type means a 2xx carries no body to pass on. Non-2xx replies are mapped
                // by status.
                if (response.isSuccessful()) {
                    callback.onSendReceiptByEmail();
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void sendTapToken(TapTokenRequest tapTokenRequest, final SendTapTokenCallback callback) {
        // Failures are mapped by status only, while verifyTapPayment parses the error body; the
        // same server error can therefore reach callers with different messages.
        mEndpoints.sendTapToken(tapTokenRequest).enqueue(new Callback<TapPaymentResponse>() {
            @Override
            public void onResponse(final Call<TapPaymentResponse> call,
                                   Response<TapPaymentResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSendToken(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(final Call<TapPaymentResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setUpPayUpfrontPayment(final Double amount,
                                       final String phoneNumber,
                                       final String paymentToken,
                                       final SetUpLannoTixWalletCallback callback) {
        if (Constants.USE_NEW_APIS) {
            // The new API gets the amount, phone number, payment token and the fixed
            // "online_payment" literal. A 2xx with a null body is treated as a failure before the
            // mapper is reached.
            Call<JsonObject> call = mEndpointsNew.setUpPayUpfrontPaymentNew(amount, phoneNumber, paymentToken, "online_payment");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            LannotixResponse lannotixResponse = ResponseMapper.lannotixResponse(response.body());
                            callback.onSetUpLannoTixWallet(lannotixResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Return the error
                            NorbedorError error = toNorbedorError(e);
                            callback.onFailure(error);
                        }
                    } else {
                        // Same fallback as in createRequest: the server's error body is preferred,
                        // and getError with the status is used only when there is none.
                        callback.onFailure(response.errorBody() != null ? getErrorFromBody(response.errorBody()) : getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        } else {
            // The old branch gets a typed LannotixResponse from Gson, and non-2xx replies are
            // mapped by status only.
            mEndpoints.setUpPayUpfrontPayment(amount, phoneNumber, paymentToken,
                    "online_payment")
                    .enqueue(new Callback<LannotixResponse>() {
                        @Override
                        public void onResponse(Call<LannotixResponse> call,
                                               Response<LannotixResponse> response) {
                            if (response.isSuccessful()) {
                                callback.onSetUpLannoTixWallet(response.body());
                            } else {
                                callback.onFailure(getError(response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LannotixResponse> call, Throwable t) {
                            // Return the error
                            NorbedorError error = toNorbedorError(t);
                            callback.onFailure(error);
                        }
                    });
        }
    }

    @Override
    public void setUpLannotixReceipt(int requestId, String paymentJson, SetUpLannoTixReceiptCallback callback) {
        // Always uses the new endpoints. A 2xx reply goes to ResponseMapper without a null check,
        // and any exception the mapper throws ends as 1404 with the generic text.
        Call<JsonObject> call = mEndpointsNew.setUpLannotixReceipt(requestId, paymentJson, "online_payment");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        LannotixResponse lannotixResponse = ResponseMapper.lannotixResponse(response.body());
                        // The mapped response always gets command "PURCHASE", overriding what the
                        // mapper set. setUpLannotixWallet on the new API does the same;
                        // setUpPayUpfrontPayment does not.
                        lannotixResponse.setCommand("PURCHASE");
                        callback.onSetUpLannoTixReceipt(lannotixResponse);
                    } catch (Exception e) {
                        // Return the error
                        NorbedorError error = toNorbedorError(e);
                        callback.onFailure(error);
                    }
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setUpLannotixWallet(final Double amount,
                                   final String phoneNumber,
                                   final SetUpLannoTixWalletCallback callback) {
        if (Constants.USE_NEW_APIS) {
            // Sends the amount and phone number but no payment token, unlike
            // setUpPayUpfrontPayment. A null body is checked before mapping.
            Call<JsonObject> call = mEndpointsNew.setUpLannotixWalletNew(amount, phoneNumber, "online_payment");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            LannotixResponse lannotixResponse = ResponseMapper.lannotixResponse(response.body());
                            lannotixResponse.setCommand("PURCHASE");
                            callback.onSetUpLannoTixWallet(lannotixResponse);
                        } catch (Exception e) {
                            // Return the error
                            NorbedorError error = toNorbedorError(e);
                            callback.onFailure(error);
                        }
                    } else {
                        callback.onFailure(response.errorBody() != null ? getErrorFromBody(response.errorBody()) : getError(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Return the error
                    NorbedorError error = toNorbedorError(t);
                    callback.onFailure(error);
                }
            });
        } else {
            // The old branch passes the parsed response on without overriding its command, so the
            // command is whatever the reply held.
            mEndpoints.setUpLannotixWallet(amount, phoneNumber, "online_payment")
                    .enqueue(new Callback<LannotixResponse>() {
                        @Override
                        public void onResponse(Call<LannotixResponse> call,
                                               Response<LannotixResponse> response) {
                            if (response.isSuccessful()) {
                                callback.onSetUpLannoTixWallet(response.body());
                            } else {
                                callback.onFailure(getError(response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<LannotixResponse> call, Throwable t) {
                            // Return the error
                            NorbedorError error = toNorbedorError(t);
                            callback.onFailure(error);
                        }
                    });
        }
    }

    @Override
    public void updateAuth(String token, UpdateAuthCallback callback) {
        // The given token is wrapped in a ForceLogin body and sent to the new endpoints.
        ForceLogin forceLogin = new ForceLogin(token);
        Call<JsonObject> call = mEndpointsNew.forceLogin(forceLogin);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in getAblyToken, a 400 counts as done, with nothing saved because body() is
                // null then. getAsString stores the bare text, whereas getAblyToken stores
                // toString() of its element. For example, a JSON string abc is saved as abc here,
                // but as "abc" with quotes there.
                if (response.isSuccessful() || response.code() == 400) {
                    JsonObject responseBody = response.body();
                    if (responseBody != null) {
                        UserUtility.saveNewToken(responseBody.get("access_token").getAsString());
                    }
                    callback.onComplete();
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void updateDeviceToken(UpdateAuthCallback callback) {
        // If fetching the FCM token fails, a warning is logged and onFailure is called.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // toNorbedorError receives the task's exception. A ConnectException or
                        // UnknownHostException gives 903; anything else, including a null
                        // exception, gives 1404.
                        if (!task.isSuccessful()) {
                            Log.w("MainActivity", "Fetching FCM token failed", task.getException());
                            callback.onFailure(toNorbedorError(task.getException()));
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log without the token value
                        Log.d("MainActivity", "FCM token received");

                        // The device-token call is made only after Firebase returns a token, so
                        // the two steps always run in this order and the callback fires once, from
                        // whichever step ends the chain.
                        UpdateDeviceToken updateDeviceToken = new UpdateDeviceToken(token);
                        mEndpointsNew.updateDeviceToken(updateDeviceToken)
                                .enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        // A 400 counts as done, as in updateAuth. Nothing is read
                                        // from the body in either case.
                                        if (response.isSuccessful() || response.code() == 400) {
                                            callback.onComplete();
                                        } else {
                                            callback.onFailure(getError(response.code()));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        // Return the error
                                        NorbedorError error = toNorbedorError(t);
                                        callback.onFailure(error);
                                    }
                                });
                    }
                });
    }

    @Override
    public void updateMembershipProfile(HolderRequest holderRequest, VehicleRequest vehicleRequest,
                                        String carImagePath, MembershipUpdateCallBack callBack) {
        // Each text field becomes its own form part keyed by name. HashMap iteration order is
        // unspecified, so the parts may be sent in any order.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("first_name", RequestBody.create(MultipartBody.FORM, holderRequest.getFirstName()));
        params.put("last_name", RequestBody.create(MultipartBody.FORM, holderRequest.getLastName()));
        params.put("city_id", RequestBody.create(MultipartBody.FORM, holderRequest.getCityId()));
        params.put("make", RequestBody.create(MultipartBody.FORM, vehicleRequest.getMaker()));
        params.put("model", RequestBody.create(MultipartBody.FORM, vehicleRequest.getModel()));
        params.put("year", RequestBody.create(MultipartBody.FORM, vehicleRequest.getYear()));
        params.put("color", RequestBody.create(MultipartBody.FORM, vehicleRequest.getColor()));
        params.put("plate_number", RequestBody.create(MultipartBody.FORM, vehicleRequest.getPlateNumber()));
        // The three plate letter ids are turned into text with String.valueOf before becoming form
        // parts; the other fields go to RequestBody.create as returned by their getters.
        params.put("plate_first_letter_id", RequestBody.create(MultipartBody.FORM, String.valueOf(vehicleRequest.getPlateFirstLetterId())));
        params.put("plate_second_letter_id", RequestBody.create(MultipartBody.FORM, String.valueOf(vehicleRequest.getPlateSecondLetterId())));
        params.put("plate_third_letter_id", RequestBody.create(MultipartBody.FORM, String.valueOf(vehicleRequest.getPlateThirdLetterId())));
        params.put("vin", RequestBody.create(MultipartBody.FORM, vehicleRequest.getVin()));
        params.put("sequence_number", RequestBody.create(MultipartBody.FORM, vehicleRequest.getSequenceNumber()));
        // The photo part goes under "registration_photo". It is null when no path is given, and it
        // is passed to the endpoint as is.
        MultipartBody.Part imagePart = getMultipartBodyPart(carImagePath, "registration_photo");
        // vehicleRequest.getId() selects what is updated. The holder request supplies only the
        // first and last name and the city id.
        mEndpoints.updateMembershipProfile(vehicleRequest.getId(), params, imagePart).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callBack.onMembershipUpdated();
                } else {
                    // Failures are parsed from the error body, so validation messages from the
                    // server reach the caller.
                    callBack.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callBack.onFailure(error);
            }
        });
    }

    @Override
    public void updateSession(String sessionId, Object body, UpdatingSessionCallback callback) {

        // Create the call
        Call<String> call = mEndpoints.updateSession(sessionId, body);

        // Execute the call
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    // The reply is plain text from ScalarsConverterFactory and is passed on
                    // together with the status code, so the caller can tell, for example, 200 from
                    // 201.
                    callback.onUpdatedSession(response.body(), response.code());
                } else {

                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void updateUserInfo(UpdateUserInfoRequest updateUserInfoRequest, UpdateUserInfoCallback callback) {

        // Create the call
        Call<User> call = mEndpoints.updateUserInfo(updateUserInfoRequest);

        // Execute the call
        call.enqueue(new Callback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if (response.isSuccessful()) {
                    // On success the updated User from the reply is passed on; failures are mapped
                    // by status, so a 401 broadcasts.
                    callback.onUpdateUserData(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void verifyTapPayment(String token, VerifyTapPaymentCallback callback) {
        // Failures are parsed from the error body, so the caller sees the server's own code and
        // message for a rejected payment.
        mEndpoints.verifyTapPayment(token).enqueue(new Callback<TapPaymentResponse>() {
            @Override
            public void onResponse(Call<TapPaymentResponse> call,
                                   Response<TapPaymentResponse> response) {
                if (response.isSuccessful()) {
                    callback.onVerifyTapPayment(response.body());
                } else {
                    callback.onFailure(getErrorFromBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<TapPaymentResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);

            }
        });
    }

    @Override
    public void verifyVehicleVin(String carVIN, VerifyVehicleVinCallback callback) {
        // Same response type as getVehicleMemberships but a different endpoint. Failures are
        // mapped by status.
        mEndpoints.verifyVehicleVin(carVIN).enqueue(new Callback<VehicleMembershipsResponse>() {
            @Override
            public void onResponse(Call<VehicleMembershipsResponse> call,
                                   Response<VehicleMembershipsResponse> response) {
                if (response.isSuccessful()) {
                    callback.onVerifyVehicleVin(response.body());
                } else {
                    callback.onFailure(getError(response.code()));
                }
            }

            @Override
            public void onFailure(Call<VehicleMembershipsResponse> call, Throwable t) {
                // Return the error
                NorbedorError error = toNorbedorError(t);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Parses response code to norbedor error
     *
     * @param responseCode
     * @return error
     */
    public NorbedorError getError(int responseCode) {

        NorbedorError error;

        // Maps an HTTP status, or an app code such as 654 or 903, to a NorbedorError with a localized
        // message. 503, 400, 422 and 654 give the same text as the default branch. 401 and 499
        // also send an app-wide broadcast each time this runs. Errors parsed by getErrorFromBody
        // never pass through here, so a 401 on those endpoints sends no KEY_UNAUTHORIZED_ACCESS
        // from this class.
        switch (responseCode) {

            case 503:
            case 400:
            case 422:
            case 654:

                // Return the error
                error = new NorbedorError(responseCode, NorbedorApplication.getContext().getString(R.string.anErrorHasOccurred));
                break;

            // NorbedorError(401) is built without a message here, so the caller sees whatever text
            // the one-argument constructor sets.
            case 401:
                // Send broadcast
                sendLocalBroadcast(401);
                // Return the error
                error = new NorbedorError(401);
                break;

            // A server 408 gets the same text as a socket timeout in toNorbedorError, so the
            // caller cannot tell the two apart by code or message.
            case 408:
                // Return the error
                error = new NorbedorError(responseCode, NorbedorApplication.getContext().getString(R.string.connectionTimedOutPleaseTryAgain));
                break;

            case 499:
                // Send broadcast
                sendLocalBroadcast(499);
                // Return the error
                error = new NorbedorError(responseCode, NorbedorApplication.getContext().getString(R.string.appVersionIsNoLongerSupportedPleaseUpdate));
                break;

            // Same code and text as toNorbedorError's offline case, so a 903 status and a lost
            // connection look identical to the caller.
            case 903:
                // Return the error
                error = new NorbedorError(responseCode, NorbedorApplication.getContext().getString(R.string.youAreTemporaryOfflinePleaseTryAgainLater));
                break;

            default:
                // Return th error
                error = new NorbedorError(responseCode, NorbedorApplication.getContext().getString(R.string.anErrorHasOccurred));
                break;
        }

        return error;
    }

    /**
     * Parses error body to norbedor error
     *
     * @param errorBody
     * @return error
     */
    private NorbedorError getErrorFromBody(ResponseBody errorBody) {

        // For error bodies from both endpoint sets this uses the converter built on the
        // old-base-URL Retrofit. An IOException during conversion goes through toNorbedorError.
        // Unless it is one of the network types, it ends as 1404 with the generic text.
        try {
            // Gson parses the body into NorbedorError, so any code and message fields the server
            // sent are passed through as they are.
            return mErrorConverter.convert(errorBody);
        } catch (IOException ex1) {
            return toNorbedorError(ex1);
        }
    }

    /**
     * Sends a broadcast for the given response code
     *
     * @param responseCode
     */
    private void sendLocalBroadcast(int responseCode) {

        // Only 401 and 499 send anything; any other code returns without effect. The intents carry
        // only an action string with no extras and are delivered to receivers registered for those
        // actions.
        switch (responseCode) {
            case 401:
                // Send broadcast
                Intent intent = new Intent("KEY_UNAUTHORIZED_ACCESS");
                NorbedorApplication.getInstance().sendBroadcast(intent);
                break;

            case 499:
                // Send broadcast
                Intent forceUpdateIntent = new Intent("KEY_FORCE_UPDATE");
                NorbedorApplication.getInstance().sendBroadcast(forceUpdateIntent);
                break;
        }
    }

    /**
     * Generates empty {@link NorbedorResponse}
     *
     * @return norbedor response
     */
    private NorbedorResponse emptyNorbedorResponse() {

        // Set response
        NorbedorResponse body = new NorbedorResponse();
        // Each call returns a new object, so a caller may change it without affecting others. Only
        // the message is set; the code keeps its constructor default.
        body.setMessage("");

        return body;
    }

    /**
     * Parses throwable to norbedor error
     *
     * @param e
     * @return error
     */
    private NorbedorError toNorbedorError(Object e) {

        NorbedorError error;

        // Checks run in this order. No connection, failed host lookup or NetworkErrorException
        // gives 903 with the offline text. SocketTimeoutException, raised by either 30 s timeout,
        // gives 408. A NorbedorResponse passes its own code and message through. Anything else gives
        // 1404 with the generic text; that covers mapper exceptions and IOExceptions such as a
        // cancelled call or an unreadable upload file. The parameter is an Object so a
        // NorbedorResponse can be passed as well as a Throwable.
        if ((e instanceof NetworkErrorException) || (e instanceof ConnectException) || (e instanceof UnknownHostException)) {

            // Return the error
            error = new NorbedorError();
            // Network-level failures all share code 903, so the caller cannot tell a refused
            // connection from a failed DNS lookup.
            error.setCode(903);
            error.setMessage(NorbedorApplication.getContext().getString(R.string.youAreTemporaryOfflinePleaseTryAgainLater));

        } else if (e instanceof SocketTimeoutException) {

            // Return the error
            error = new NorbedorError();
            error.setCode(408);
            error.setMessage(NorbedorApplication.getContext().getString(R.string.connectionTimedOutPleaseTryAgain));

        } else if (e instanceof NorbedorResponse) {

            // Return the error
            error = new NorbedorError();
            // The code and message are copied as they are. If the NorbedorResponse has a null
            // message, the error has one too.
            error.setCode(((NorbedorResponse) e).getCode());
            error.setMessage(((NorbedorResponse) e).getMessage());
        } else {

            // Return the error
            error = new NorbedorError();
            // 1404 is the catch-all code. It is also what a mapper exception in the
            // JsonObject-based methods produces, so those failures look the same to the caller.
            error.setCode(1404);
            error.setMessage(NorbedorApplication.getContext().getString(R.string.anErrorHasOccurred));
        }

        return error;
    }

    public static void clearInstance() {
        // Only drops the reference. Calls already enqueued on the old instance still finish, and
        // the next getInstance builds a new client and reads both URLs again.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

}
