/*
 * Declares the app's HTTP API as a Retrofit service interface. Each method maps to one request
 * whose relative path is resolved against the base URL of the Retrofit instance that implements
 * it, and returns a Call that the caller executes or enqueues. Several calls come in pairs, one on
 * a top-level path and a "New" one on a user/ path; most of the "New" ones answer with raw
 * JsonObject rather than a typed model. The methods share no state: per-call values travel as path
 * segments, query parameters, JSON bodies, form fields or multipart parts, as each annotation
 * says.
 */
package com.selrino.data;

import com.google.gson.JsonObject;
import com.selrino.data.models.CallRequest;
import com.selrino.data.models.CostEstimate;
import com.selrino.data.models.ForceLogin;
import com.selrino.data.models.MokafaaOtpRequest;
import com.selrino.data.models.MokafaaOtpResponse;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.ProviderLocation;
import com.selrino.data.models.RedeemRequest;
import com.selrino.data.models.RedeemResponse;
import com.selrino.data.models.UpdateDeviceToken;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.directionsmap.DirectionsResponse;
import com.selrino.data.models.eta.EtaResponse;
import com.selrino.data.models.idname.City;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.membership.MembershipPlanResponse;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.promocode.PromoCode;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.Location;
import com.selrino.data.models.request.ReceiptRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.ReviewRequest;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.subscriptions.CreateMembershipByTapRequest;
import com.selrino.data.models.subscriptions.CreateMembershipByTapResponse;
import com.selrino.data.models.subscriptions.CreatePaymentRequest;
import com.selrino.data.models.subscriptions.LannotixResponse;
import com.selrino.data.models.subscriptions.SubscriptionResponse;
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
import com.selrino.data.models.vehicle.VehicleMembershipsResponse;
import com.selrino.data.models.vehicle.VehicleResponse;
import com.selrino.data.places.PlacesResponse;
import com.selrino.data.places.details.PlaceDetails;
import com.selrino.provider.data.model.deleteAccount.DeleteAccountResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiEndPoints {

    @GET("config")
    Call<AppConfiguration> getAppConfiguration();

    @POST("sessions")
    Call<SessionResponse> createSession(@Body Object session);

    /**
     * The uuid argument replaces the {uuid} segment, and the session object is serialized as the
     * JSON body by whatever converter the Retrofit instance has.
     */
    @PUT("sessions/{uuid}")
    Call<String> updateSession(@Path("uuid") String uuid ,@Body Object session);

    @POST("ably/token")
    Call<JsonObject> getAblyToken();


    @POST("user/auth/store-fcm")
    Call<JsonObject> updateDeviceToken(@Body UpdateDeviceToken updateDeviceToken);

    @POST("user/auth/force-login")
    Call<JsonObject> forceLogin(@Body ForceLogin forceLogin);

    /**
     * The query and page are appended to the URL, so page 2 with query "abc" becomes
     * cities?q=abc&page=2; Retrofit drops a parameter whose value is null, so a null query leaves
     * only page.
     */
    @GET("cities")
    Call<List<City>> getCities(@Query("q") String query , @Query("page") int page);

    @GET("user")
    Call<User> getUserDetails();

    @PUT("user")
    Call<User> updateUserInfo(@Body UpdateUserInfoRequest updateUserInfoRequest);

    @GET("payments/verify_tap_payment")
    Call<TapPaymentResponse> verifyTapPayment(@Query("tap_id") String tapId);

    /**
     * All four values go in the query string of this POST and no body is sent; amount is a boxed
     * Double, so passing null omits it rather than sending zero.
     */
    @POST("payments/upfront_payment")
    Call<LannotixResponse> setUpPayUpfrontPayment(@Query("amount") Double amount, @Query("device_uuid") String device_uuid, @Query("request_id") String request_id, @Query("payment_method")String payment_method);

    /**
     * Returns an untyped JsonObject, so callers read the fields themselves, unlike the
     * LannotixResponse of setUpPayUpfrontPayment.
     */
    @POST("user/payments/upfront")
    Call<JsonObject> setUpPayUpfrontPaymentNew(@Query("amount") Double amount, @Query("device_uuid") String device_uuid, @Query("request_id") String request_id, @Query("payment_method")String payment_method);

    /**
     * Unlike the wallet and upfront calls, this one identifies the payment by an int id and sends
     * no amount.
     */
    @POST("user/payments/receipt")
    Call<JsonObject> setUpLannotixReceipt(@Query("id") int id, @Query("device_uuid") String device_uuid, @Query("payment_method")String payment_method);
    
    @POST("payments/wallet")
    Call<LannotixResponse> setUpLannotixWallet(@Query("amount") Double amount, @Query("device_uuid") String device_uuid, @Query("payment_method")String payment_method);

    @POST("user/payments/wallet")
    Call<JsonObject> setUpLannotixWalletNew(@Query("amount") Double amount, @Query("device_uuid") String device_uuid, @Query("payment_method")String payment_method);
    @POST("payments/tap_payment")
    Call<TapPaymentResponse> sendTapToken(@Body TapTokenRequest body);

    @DELETE("auth")
    Call<NorbedorResponse> logout();
    @DELETE("user")
    Call<DeleteAccountResponse> deleteAccount();

    @POST("user/device")
    Call<NorbedorResponse> registerUserDevice(@Body UserDeviceRequest request);

    /**
     * The bracketed names are sent exactly as written as two separate query keys; null
     * membershipId or vin is left out of the URL.
     */
    @GET("services")
    Call<List<Service>> getServices(@Query("lat") String lat, @Query("lng") String lng,
                                    @Query("vehicle[membership_id]") String membershipId,
                                    @Query("vehicle[vin]") String vin);

    /**
     * per_page is a primitive int, so it is always sent, while a null policyId is omitted.
     */
    @GET("user/services")
    Call<JsonObject> getServicesNew(@Query("lat") String lat, @Query("lng") String lng,
                                    @Query("policy_id") String policyId,
                                    @Query("per_page") int pageSize);

    /**
     * The four coordinates are primitive doubles and are therefore always present in the query
     * string; only vin and membershipId can be omitted by passing null.
     */
    @GET("services/{id}/estimation")
    Call<EstimationResponse> getEstimation(@Path("id") int serviceId,
                                           @Query("pick_up_lat") double pickUpLat, @Query("pick_up_lng")
                                                   double pickUpLong, @Query("drop_off_lat") double dropOffLat,
                                           @Query("drop_off_lng") double dropOffLong, @Query("vin") String vin,
                                           @Query("membership_id") String membershipId);

    @POST("user/service-requests/calculate-price")
    Call<JsonObject> getEstimationNew(@Body CostEstimate costEstimate);

    @POST("requests/prepaid_service_request")
    Call<Request> createRequest(@Body CreateRequest request);

    @POST("user/service-requests")
    Call<JsonObject> createRequestNew(@Body CreateRequest request);

    @HTTP(method = "DELETE", path = "requests/{id}", hasBody = true)
    Call<Request> cancelRequest(@Path("id") String id, @Body CancellationRequest cancellationRequest);

    /**
     * Uses the same CancellationRequest body as cancelRequest but as a POST to a cancel sub-path,
     * and it still parses the reply as a typed Request.
     */
    @HTTP(method = "POST", path = "user/service-requests/{id}/cancel", hasBody = true)
    Call<Request> cancelRequestNew(@Path("id") String id, @Body CancellationRequest cancellationRequest);
    @GET("user/service-requests/{id}")
    Call<JsonObject> getRequestById(@Path("id") String id);

    @GET("user/service-requests/current-request")
    Call<JsonObject> getCurrentRequest();

    /**
     * Pages are requested one at a time by number; the paging fields come back inside the untyped
     * JsonObject.
     */
    @GET("user/service-requests")
    Call<JsonObject> getRequests(@Query("page") int page);

    @GET("between_cities/cities")
    Call<List<City>> getBetweenCityRequestCities(@Query("q") String query , @Query("page") int page);

    /**
     * All three ids are primitive ints, so each is always sent.
     */
    @GET("between_cities/quote")
    Call<Quote> getRequestPrice(@Query("service_id") int serviceId, @Query("pick_up_city_id") int pick_up_city_id, @Query("drop_off_city_id") int drop_off_city_id);

    /**
     * The path id here is an int, whereas the user/service-requests calls take the request id as a
     * String.
     */
    @GET("requests/{id}/last_10_locations")
    Call<List<Location>> getProviderLastLocations(@Path("id") int id);


    @GET("requests/{id}/last_location")
    Call<ProviderLocation> getProviderLocation(@Path("id") int id);

    @GET("vehicles")
    Call<VehicleResponse> getUserVehicles();

    @GET("vehicles/{vin}")
    Call<VehicleMembershipsResponse> getVehicleMemberships(@Path("vin") String vin);

    @GET("vehicles/lookup/{vin}")
    Call<VehicleMembershipsResponse> verifyVehicleVin(@Path("vin") String vin);

    @DELETE("vehicles/{vehicleId}")
    Call<NorbedorResponse> deleteVehicle(@Path("vehicleId") String vehicleId);

    @GET("vehicles_list")
    Call<List<TextValueResponse>> getVehicleMakers();

    @GET("vehicles_list/{maker}")
    Call<List<TextValueResponse>> getVehicleModels(@Path("maker") String maker);

    @POST("requests/{id}/review")
    Call<NorbedorResponse> rateUser(@Path("id")String id, @Body ReviewRequest review);

    /**
     * Call<Void> discards the response body, so callers can only inspect the status code.
     */
    @POST("requests/{id}/call_log")
    Call<Void> callClient(@Path("id")int id, @Body CallRequest request);

    @FormUrlEncoded
    @POST("promo_codes")
    Call<PromoCode> addPromoCode(@Field("promo_code") String promoCode);

    @GET("promo_codes")
    Call<List<PromoCode>> getPromoCodes();

    @POST("comments")
    Call<User> contactUs(@Body ContactUsRequest contactUsRequest);

    /**
     * A null promoCode drops the parameter, so the plan is fetched without a discount code.
     */
    @GET("individual_membership_plan")
    Call<MembershipPlanResponse> getMembershipPlan(@Query("promo_code") String promoCode);


    @Multipart
    @PUT("memberships/{id}")
    Call<Void> updateMembershipProfile(@Path("id") String membershipId, @PartMap Map<String, RequestBody> membershipParams, @Part MultipartBody.Part image);
    @GET("memberships/membership_initiations/{membership_initiation_id}")
    Call<Membership> initiateMembership(@Path("membership_initiation_id") String membershipId);

    @GET("memberships/{id}")
    Call<Membership> getMemberShipDetails(@Path("id") String membershipId);


    /**
     * Both paging values are ints and always sent; page and per_page together pick the slice of
     * memberships returned.
     */
    @GET("memberships")
    Call<List<Membership>> getMembershipIndexes(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * payment_method rides in the query string while the rest of the payment details are
     * serialized as the JSON body.
     */
    @POST("individual_membership_plan/payment")
    Call<LannotixResponse> createMembershipPlanePayment(@Query("payment_method") String payment_method, @Body CreatePaymentRequest createPaymentRequest);

    @POST("individual_membership_plan/tamara_payment")
    Call<TamaraPaymentResponse> createMembershipPlanByTamaraPayment(@Body TamaraPaymentRequest tamaraPaymentRequest);

    @POST("individual_membership_plan/tabby_payment")
    Call<TabbyPaymentResponse> createMembershipPlanByTabbyPayment(@Body TabbyPaymentRequest tabbyPaymentRequest);

    @POST("individual_membership_plan/tap_payment")
    Call<CreateMembershipByTapResponse> createMembershipPlaneByTapPayment(@Body CreateMembershipByTapRequest createByTapRequest);

    @POST("payment_center/alrajhi_mokafaa/authorize")
    Call<MokafaaOtpResponse> requestMokafaaOtp(@Body MokafaaOtpRequest mokafaaOtpRequest);

    @POST("payment_center/alrajhi_mokafaa")
    Call<RedeemResponse> redeemMokafaa(@Body RedeemRequest redeemRequest);

    @GET
    Call<DirectionsResponse> getDirections(@Url String url);

    /**
     * A POST whose only input is the input query parameter; no request body is sent.
     */
    @POST("locations/places")
    Call<PlacesResponse> getPlaces(@Query("input") String place);

    @POST("locations/place_details")
    Call<PlaceDetails> getPlaceDetails(@Query("place_id")String placeId);

    /**
     * The four coordinates are boxed Doubles, so a null coordinate is omitted from the query
     * instead of being sent as zero.
     */
    @POST("locations/eta")
    Call<EtaResponse> getEta(@Query("origin_lat")Double originLat,
                             @Query("origin_lng")Double originLng,
                             @Query("dest_lat")Double destLat,
                             @Query("dest_lng")Double destLng);

    /**
     * The request id fills the path and the ReceiptRequest is the JSON body; the Void return
     * ignores any response content.
     */
    @POST("requests/{id}/receipt/send_by_email")
    Call<Void> sendReceiptByEmail(@Path("id")int requestId, @Body ReceiptRequest receiptRequest);

    @GET("plans")
    Call<SubscriptionResponse> getSubscriptions();

}
