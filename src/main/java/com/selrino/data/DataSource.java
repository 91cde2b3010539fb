/*
 * Declares the asynchronous contract for the app's data operations: sessions, city and place
 * lookup, service requests and their tracking, payments, memberships, vehicles, promo codes and
 * account details. Every method returns void, and all but initNorbedorRetrofitClient and
 * refreshRetrofitHeader take a callback as their last argument. Results reach the caller through
 * that callback's single success method, and errors through onFailure, which each callback
 * inherits from BaseCallback. Some callback types serve several operations: UpdateAuthCallback
 * serves three and SetUpLannoTixWalletCallback serves two. Callers must keep whatever context they
 * need until one of the two callback methods fires.
 */
package com.selrino.data;

import com.selrino.data.models.CallRequest;
import com.selrino.data.models.MokafaaOtpRequest;
import com.selrino.data.models.MokafaaOtpResponse;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.ProviderLocation;
import com.selrino.data.models.RedeemRequest;
import com.selrino.data.models.RedeemResponse;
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

import java.util.List;

public interface DataSource
{
    /**
     * The param is typed Object, so the compiler checks nothing about what is sent; on success a
     * SessionResponse arrives through onCreateSession.
     */
    void createSession(Object param, CreatingSessionCallback callback);

    /**
     * Success reports a bare String token and an int through onUpdatedSession rather than a
     * response object.
     */
    void updateSession(String token, Object param, UpdatingSessionCallback callback);

    void initNorbedorRetrofitClient();

    /**
     * This and getBetweenCityRequestCities take the same keyword and page arguments and both
     * deliver List<City>, but through separate callback types, so a listener handling both must
     * implement both interfaces.
     */
    void getCities(String keyword, int page, GetCitiesCallBack callBack);

    /**
     * The result type, VehicleMembershipsResponse, is the same one getVehicleMemberships delivers,
     * so both results can be handled by the same code.
     */
    void verifyVehicleVin(String vin, VerifyVehicleVinCallback callBack);

    void getBetweenCityRequestCities(String keyword, int page, GetBetweenCityRequestCitiesCallBack callBack);

    /**
     * Search and details both take a plain String; the search result comes back as PlacesResponse
     * and the details as PlaceDetails.
     */
    void searchPlaces(String text, SearchPlacesCallBack callback);

    void getPlaceDetails(String text, PlaceDetailsCallBack callback);

    /**
     * All three ids are ints and the result is a Quote; implementations may rename the parameters,
     * since Java matches them by position.
     */
    void getRequestPrice(int fromCityId, int toCityId, int vehicleTypeId, GetRequestPriceCallBack callBack);

    void createRequest(CreateRequest param, CreateRequestCallBack callback);

    /**
     * updateDeviceToken, updateAuth and getAblyToken all report through UpdateAuthCallback, whose
     * onComplete carries no data, so success signals only completion.
     */
    void updateDeviceToken(UpdateAuthCallback callback);

    /**
     * amount is a boxed Double, so null can be passed; this is also true for setUpLannotixWallet.
     */
    void setUpPayUpfrontPayment(Double amount, String customerEmail, String returnUrl, SetUpLannoTixWalletCallback callback);

    /**
     * This yields a LannotixResponse like the wallet and membership payment calls, but through its
     * own callback type. Four operations produce LannotixResponse across three callback types.
     */
    void setUpLannotixReceipt(int requestId, String returnUrl, SetUpLannoTixReceiptCallback callback);

    void setUpLannotixWallet(Double amount, String returnUrl, SetUpLannoTixWalletCallback callback);

    void updateAuth(String param, UpdateAuthCallback callback);

    void getCurrentRequest(GetCurrentRequestCallback callback);

    /**
     * Both verifyTapPayment and sendTapToken deliver a TapPaymentResponse.
     */
    void verifyTapPayment(String tapId, VerifyTapPaymentCallback callback);

    void getPromoCodesList(GetPromoCodesListCallback callback);

    void addPromoCode(String coupon, AddPromoCodeCallback callback);

    /**
     * Coordinates are Strings here but boxed Doubles in getEta, so callers convert per method.
     */
    void getServices(String lat, String lng, Vehicle param, GetServicesCallback callback);

    /**
     * Keyed by an int request id, this delivers a list of Location, while getProviderLocation
     * delivers one ProviderLocation.
     */
    void getLastPorviderLocations(int requestId, GetLastProviderLocationCallback callback);

    void getProviderLocation(int requestId, GetProviderLocationCallback callback);

    void getRequestDirections(String requestId, GetRequestDirectionsCallback callback);

    void getRequestEstimation(GetEstimastionRequest param, GetRequestEstimationCallback callback);

    /**
     * requestId is a String here and in getRequestDirections, rateUser and getRequestById.
     * getLastPorviderLocations, setUpLannotixReceipt, sendReceiptByEmail and callClient take an int
     * instead, so callers convert accordingly.
     */
    void cancelRequest(String requestId, CancellationRequest param, CancelRequestCallback callback);

    void rateUser(String requestId, ReviewRequest param, RateUserCallback callback);

    /**
     * The same Request type also comes back from createRequest, getCurrentRequest and, as a list,
     * getRequests.
     */
    void getRequestById(String requestId, GetRequestByIdCallback callback);

    /**
     * Pages by a single int, while getMembershipIndexes takes both a page and a size.
     */
    void getRequests(int page, GetRequestsCallback callback);

    /**
     * Success carries nothing: onSendReceiptByEmail takes no argument.
     */
    void sendReceiptByEmail(int requestId, ReceiptRequest receiptRequest, sendReceiptByEmailCallback callback);

    void registerUserDevice(UserDeviceRequest param, CreateUserDeviceCallback callback);

    void getAppConfiguration(GetAppConfigurationCallback callback);

    /**
     * A successful message is answered with a User, not a status response.
     */
    void contactUs(ContactUsRequest param, ContactUsCallback callback);

    /**
     * Four boxed Doubles describe two points, so null compiles for any of them.
     */
    void getEta(Double lat, Double lng, Double lat2, Double lng2, GetEtaCallback callback);

    void getUserDetails(GetUserDetailsCallback callback);

    /**
     * Like getUserDetails, success delivers a User.
     */
    void updateUserInfo(UpdateUserInfoRequest request, UpdateUserInfoCallback callback);

    void deleteAccount(DeleteAccountCallback callback);

    /**
     * Logout, rateUser, deleteVehicle and registerUserDevice all report a NorbedorResponse.
     */
    void logout(LogoutCallback callback);

    void getUserVehicles(GetUserVehiclesCallback callback);

    /**
     * The argument is a String id; LocaleDataSource names it vin.
     */
    void getVehicleMemberships(String vehicleId, GetVehicleMembershipsCallback callback);

    void getMembershipPlan(String planId, GetMembershipPlaneCallback callback);

    /**
     * Initiating yields a Membership, the same type getMemberShipDetails returns and
     * getMembershipIndexes returns as a list.
     */
    void initiateMembership(String planId, GetMembershipInitiateCallback callback);

    void sendTapToken(TapTokenRequest request, SendTapTokenCallback callback);

    void getAblyToken(UpdateAuthCallback callback);

    void getMemberShipDetails(String membershipId, MemberShipDetailsCallback callback);

    void getMembershipIndexes(int page, int size, MembershipIndexesCallback callback);

    /**
     * Holder data, vehicle data and the membership id travel together; onMembershipUpdated reports
     * success with no data.
     */
    void updateMembershipProfile(HolderRequest holderRequest, VehicleRequest vehicleRequest, String membershipId, MembershipUpdateCallBack callback);

    /**
     * The membership payment-creation calls each have their own callback, and every one names its
     * success method onCreatePayment, overloaded by response type, so one class may implement
     * several.
     */
    void createMembershipPlanByTabbyPayment(TabbyPaymentRequest request, CreateTabbyPaymentCallback callback);

    void createMembershipPlanByTamaraPayment(TamaraPaymentRequest request, CreateTamaraPaymentCallback callback);

    void getVehicleMakers(VehicleMakersCallBack callBack);

    /**
     * Models are looked up by a maker name String; makers and models both arrive as
     * List<TextValueResponse>.
     */
    void getVehicleModels(String makerName, VehicleModelsCallBack callBack);

    void deleteVehicle(String vehicleId, DeleteVehicleCallback callback);

    /**
     * The id is an int, and onCallClient reports success with no data.
     */
    void callClient(int RequestId, CallRequest callRequest, CallClientCallback callback);

    void createMembershipPlanPayment(CreatePaymentRequest param, CreatePaymentCallback callback);

    void createMembershipPlaneByTapPayment(CreateMembershipByTapRequest param, CreateTapPaymentCallback callback);
    /**
     * The OTP request delivers a MokafaaOtpResponse and redeemMokafaa a RedeemResponse, each
     * through its own callback.
     */
    void requestMokafaaOtp(MokafaaOtpRequest param, RequestMokafaaOtpCallback callback);

    void redeemMokafaa(RedeemRequest param, RedeemMokafaaCallback callback);

    /**
     * Like initNorbedorRetrofitClient, this has no callback, so nothing reports when it has taken
     * effect.
     */
    void refreshRetrofitHeader();

    /**
     * This is the shared failure path. Every callback interface below extends it, so any class
     * implementing one of them must also implement onFailure(NorbedorError), even when it only cares
     * about success.
     */
    interface BaseCallback
    {
        /**
         * A class implementing several callback interfaces gets one onFailure for all of them, so
         * the NorbedorError alone must tell which call failed.
         */
        void onFailure(NorbedorError error);
    }

    interface AddPromoCodeCallback extends BaseCallback
    {
        void onAddPromoCodeResponse(PromoCode promoCode);
    }

    interface GetCitiesCallBack extends BaseCallback
    {
        void onGetCities(List<City> cities);
    }

    interface SearchPlacesCallBack extends BaseCallback
    {
        void onSearchPlaces(PlacesResponse foursquareResponse);
    }

    interface GetBetweenCityRequestCitiesCallBack extends BaseCallback
    {
        void onGetBetweenCityRequestCities(List<City> cities);
    }

    interface PlaceDetailsCallBack extends BaseCallback
    {
        void onGetPlaceDetails(PlaceDetails placeDetails);
    }

    interface GetRequestPriceCallBack extends BaseCallback
    {
        void onGetRequestPrice(Quote quote);
    }

    interface GetCurrentRequestCallback extends BaseCallback
    {
        void onGetCurrentRequest(Request request);
    }

    /**
     * setUpPayUpfrontPayment and setUpLannotixWallet both report through this callback with a
     * LannotixResponse. Changing its signature affects both calls.
     */
    interface SetUpLannoTixWalletCallback extends BaseCallback
    {
        void onSetUpLannoTixWallet(LannotixResponse response);
    }

    interface SetUpLannoTixReceiptCallback extends BaseCallback
    {
        void onSetUpLannoTixReceipt(LannotixResponse response);
    }

    interface CreateTabbyPaymentCallback extends BaseCallback{
        void onCreatePayment(TabbyPaymentResponse response);
    }

    interface CreateTamaraPaymentCallback extends BaseCallback{
        void onCreatePayment(TamaraPaymentResponse response);
    }

    interface CreateTapPaymentCallback extends BaseCallback{
        void onCreatePayment(CreateMembershipByTapResponse response);
    }

    interface CreatePaymentCallback extends BaseCallback{
        void onCreatePayment(LannotixResponse response);
    }

    interface SendTapTokenCallback extends BaseCallback{
        void onSendToken(TapPaymentResponse response);
    }

    interface VerifyVehicleVinCallback extends BaseCallback
    {
        void onVerifyVehicleVin(VehicleMembershipsResponse membershipsResponse);
    }

    interface GetUserVehiclesCallback extends BaseCallback
    {
        void onGetUserVehicles(VehicleResponse response);
    }

    interface VerifyTapPaymentCallback extends BaseCallback
    {
        void onVerifyTapPayment(TapPaymentResponse tapPaymentResponse);
    }

    interface GetMembershipInitiateCallback extends BaseCallback
    {
        void onGetMembershipInitiate(Membership membership);
    }

    interface GetMembershipPlaneCallback extends BaseCallback
    {
        void onGetMembershipPlane(MembershipPlanResponse planResponse);
    }

    interface CreatingSessionCallback extends BaseCallback
    {
        void onCreateSession(SessionResponse response);
    }

    interface UpdatingSessionCallback extends BaseCallback
    {
        /**
         * Delivers a String token and an int, not a response object.
         */
        void onUpdatedSession(String token, int lng);
    }

    interface RequestMokafaaOtpCallback extends BaseCallback
    {
        void onRequestMokafaaOtpResponse(MokafaaOtpResponse param);
    }

    interface RedeemMokafaaCallback extends BaseCallback
    {
        void onRedeemMokafaaResponse(RedeemResponse param);
    }

    interface UpdateAuthCallback extends BaseCallback
    {
        /**
         * Takes no argument, so callers of the three operations using this callback receive no
         * payload.
         */
        void onComplete();
    }

    interface GetVehicleMembershipsCallback extends BaseCallback
    {
        void onGetVehicleMemberships(VehicleMembershipsResponse response);
    }

    interface GetPromoCodesListCallback extends BaseCallback
    {
        /**
         * Promo codes arrive as a list, while addPromoCode delivers a single PromoCode.
         */
        void onGetPromoCodes(List<PromoCode> promoCodeList);
    }

    interface GetServicesCallback extends BaseCallback
    {
        void onGetServicesResponse(List<Service> serviceList);
    }

    interface GetLastProviderLocationCallback extends BaseCallback
    {
        void onGetProviderLastLocations(List<Location> locations);
    }

    interface GetProviderLocationCallback extends BaseCallback
    {
        void onGetProviderLocation(ProviderLocation providerLocation);
    }

    interface GetRequestDirectionsCallback extends BaseCallback
    {
        void onGetRequestDirections(DirectionsResponse response);
    }

    interface LogoutCallback extends BaseCallback
    {
        void onLogoutCallbackResponse(NorbedorResponse response);
    }

    interface GetRequestEstimationCallback extends BaseCallback
    {
        void onGetRequestEstimation(EstimationResponse estimationResponse);
    }

    interface CallClientCallback extends BaseCallback
    {
        void onCallClient();
    }

    /**
     * On success this delivers both a NorbedorResponse and a Request, so the caller receives the
     * request object alongside the status.
     */
    interface CancelRequestCallback extends BaseCallback
    {
        void onCancelRequestResponse(NorbedorResponse response, Request request);
    }

    interface RateUserCallback extends BaseCallback
    {
        void onRateUserResponse(NorbedorResponse response);
    }

    interface GetRequestByIdCallback extends BaseCallback
    {
        void onGetRequestResponse(Request requestResponse);
    }

    interface GetRequestsCallback extends BaseCallback
    {
        void onGetRequests(List<Request> requests);
    }

    interface sendReceiptByEmailCallback extends BaseCallback
    {
        void onSendReceiptByEmail();
    }

    interface DeleteVehicleCallback extends BaseCallback
    {
        void onDeleteVehicle(NorbedorResponse response);
    }

    interface CreateUserDeviceCallback extends BaseCallback
    {
        void onRegisterUserDevice(NorbedorResponse norbedorResponse);
    }

    interface GetAppConfigurationCallback extends BaseCallback
    {
        void onGetAppConfiguration(AppConfiguration response);
    }

    interface ContactUsCallback extends BaseCallback
    {
        /**
         * The success method for contactUs delivers a User.
         */
        void onSendMessage(User user);
    }

    interface GetEtaCallback extends BaseCallback
    {
        void onGetEta(EtaResponse response);
    }

    interface CreateRequestCallBack extends BaseCallback
    {
        void onCreateRequestResponse(Request param);
    }

    interface GetUserDetailsCallback extends BaseCallback
    {
        void onGetUserDetails(User user);
    }

    interface UpdateUserInfoCallback extends BaseCallback
    {
        void onUpdateUserData(User user);
    }

    /**
     * The response type comes from the com.selrino.provider package, not from
     * com.selrino.data.models.
     */
    interface DeleteAccountCallback extends BaseCallback
    {
        void onDeleteAccount(DeleteAccountResponse accountResponse);
    }

    interface MemberShipDetailsCallback extends BaseCallback
    {
        void onGettingMemberShipDetails(Membership membership);
    }

    interface MembershipIndexesCallback extends BaseCallback
    {
        void onGettingMembershipIndexes(List<Membership> membershipList);
    }

    interface MembershipUpdateCallBack extends BaseCallback
    {
        /**
         * Success carries no data; the caller must refetch to see the updated membership.
         */
        void onMembershipUpdated();
    }

    interface VehicleMakersCallBack extends BaseCallback
    {
        void onGetVehicleMakers(List<TextValueResponse> makers);
    }

    interface VehicleModelsCallBack extends BaseCallback
    {
        void onGetVehicleModels(List<TextValueResponse> models);
    }

}
