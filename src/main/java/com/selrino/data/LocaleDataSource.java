/*
 * Implements DataSource with empty methods, held in a lazily created singleton. Every call returns
 * at once without invoking the callback, neither its success method nor onFailure, so a caller
 * waiting on a callback from this class receives nothing. getInstance creates the instance on
 * first use, and clearInstance drops it so the next getInstance builds a new one.
 */
package com.selrino.data;

import com.selrino.data.models.CallRequest;
import com.selrino.data.models.MokafaaOtpRequest;
import com.selrino.data.models.RedeemRequest;
import com.selrino.data.models.membership.HolderRequest;
import com.selrino.data.models.membership.VehicleRequest;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.ReceiptRequest;
import com.selrino.data.models.request.ReviewRequest;
import com.selrino.data.models.subscriptions.CreateMembershipByTapRequest;
import com.selrino.data.models.subscriptions.CreatePaymentRequest;
import com.selrino.data.models.subscriptions.TabbyPaymentRequest;
import com.selrino.data.models.subscriptions.TamaraPaymentRequest;
import com.selrino.data.models.subscriptions.TapTokenRequest;
import com.selrino.data.models.usermanagment.ContactUsRequest;
import com.selrino.data.models.usermanagment.UpdateUserInfoRequest;
import com.selrino.data.models.usermanagment.UserDeviceRequest;
import com.selrino.data.models.vehicle.Vehicle;

public class LocaleDataSource implements DataSource
{
    /**
     * Null until the first getInstance and again after clearInstance; the class keeps no other
     * state, so a new instance behaves the same as the old.
     */
    private static LocaleDataSource INSTANCE;

    /**
     * Code that already holds the old instance keeps using it; only later getInstance calls see a
     * new object.
     */
    public static void clearInstance()
    {
        if (INSTANCE != null)
        {
            INSTANCE = null;
        }
    }

    /**
     * The first call creates the instance, and later calls return that same object until
     * clearInstance runs.
     */
    public static LocaleDataSource getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new LocaleDataSource();
        }
        return INSTANCE;
    }

    /**
     * No SessionResponse is produced; the callback is never touched.
     */
    @Override
    public void createSession(Object param, CreatingSessionCallback callback) {

    }

    @Override
    public void updateSession(String token, Object param, UpdatingSessionCallback callback) {

    }

    /**
     * Does nothing here, with no effect on any other method of this class.
     */
    @Override
    public void initNorbedorRetrofitClient() {

    }

    /**
     * The int here is the interface's page argument; it is ignored.
     */
    @Override
    public void getCities(String keyword, int pageNumber, GetCitiesCallBack callBack) {

    }

    @Override
    public void verifyVehicleVin(String vin, VerifyVehicleVinCallback callBack) {

    }

    /**
     * As with getCities, the int is the interface's page argument and is ignored.
     */
    @Override
    public void getBetweenCityRequestCities(String keyword, int pageNumber, GetBetweenCityRequestCitiesCallBack callBack) {

    }

    @Override
    public void searchPlaces(String text, SearchPlacesCallBack callback) {

    }

    @Override
    public void getPlaceDetails(String text, PlaceDetailsCallBack callback) {

    }

    /**
     * The third int is named vehicleId here and vehicleTypeId in the interface; Java matches by
     * position, so it is the same argument.
     */
    @Override
    public void getRequestPrice(int fromCityId, int toCityId, int vehicleId, GetRequestPriceCallBack callBack) {

    }

    @Override
    public void createRequest(CreateRequest param, CreateRequestCallBack callback) {

    }

    @Override
    public void updateDeviceToken(UpdateAuthCallback callback) {

    }

    /**
     * The amount is never read, so a null Double causes no exception here.
     */
    @Override
    public void setUpPayUpfrontPayment(Double amount, String customerEmail, String returnUrl, SetUpLannoTixWalletCallback callback) {

    }

    @Override
    public void setUpLannotixReceipt(int requestId, String returnUrl, SetUpLannoTixReceiptCallback callback) {

    }

    @Override
    public void setUpLannotixWallet(Double amount, String returnUrl, SetUpLannoTixWalletCallback callback) {

    }

    @Override
    public void updateAuth(String param, UpdateAuthCallback callback) {

    }

    @Override
    public void getCurrentRequest(GetCurrentRequestCallback callback) {

    }

    @Override
    public void verifyTapPayment(String tapId, VerifyTapPaymentCallback callback) {

    }

    @Override
    public void getPromoCodesList(GetPromoCodesListCallback callback) {

    }

    @Override
    public void addPromoCode(String coupon, AddPromoCodeCallback callback) {

    }

    /**
     * The coordinates and vehicle are ignored, and no service list is delivered.
     */
    @Override
    public void getServices(String lat, String lng, Vehicle param, GetServicesCallback callback) {

    }

    @Override
    public void getLastPorviderLocations(int requestId, GetLastProviderLocationCallback callback) {

    }

    @Override
    public void getProviderLocation(int requestId, GetProviderLocationCallback callback) {

    }

    @Override
    public void getRequestDirections(String requestId, GetRequestDirectionsCallback callback) {

    }

    @Override
    public void getRequestEstimation(GetEstimastionRequest param, GetRequestEstimationCallback callback) {

    }

    /**
     * Neither onCancelRequestResponse nor onFailure is called, so callers see no outcome of the
     * cancellation.
     */
    @Override
    public void cancelRequest(String requestId, CancellationRequest param, CancelRequestCallback callback) {

    }

    @Override
    public void rateUser(String requestId, ReviewRequest param, RateUserCallback callback) {

    }

    @Override
    public void getRequestById(String requestId, GetRequestByIdCallback callback) {

    }

    @Override
    public void getRequests(int page, GetRequestsCallback callback) {

    }

    @Override
    public void sendReceiptByEmail(int requestId, ReceiptRequest receiptRequest, sendReceiptByEmailCallback callback) {

    }

    @Override
    public void registerUserDevice(UserDeviceRequest param, CreateUserDeviceCallback callback) {

    }

    @Override
    public void getAppConfiguration(GetAppConfigurationCallback callback) {

    }

    @Override
    public void contactUs(ContactUsRequest param, ContactUsCallback callback) {

    }

    /**
     * The four Doubles are named as pick-up and drop-off points here; none is read, so nulls are
     * harmless.
     */
    @Override
    public void getEta(Double pickUpLat, Double pickUpLng, Double dropOffLat, Double dropOffLng, GetEtaCallback callback) {

    }

    @Override
    public void getUserDetails(GetUserDetailsCallback callback) {

    }

    @Override
    public void updateUserInfo(UpdateUserInfoRequest request, UpdateUserInfoCallback callback) {

    }

    @Override
    public void deleteAccount(DeleteAccountCallback callback) {

    }

    @Override
    public void logout(LogoutCallback callback) {

    }

    @Override
    public void getUserVehicles(GetUserVehiclesCallback callback) {

    }

    /**
     * The parameter is named vin here but vehicleId in the interface; either way it is ignored.
     */
    @Override
    public void getVehicleMemberships(String vin, GetVehicleMembershipsCallback callback) {

    }

    @Override
    public void getMembershipPlan(String planId, GetMembershipPlaneCallback callback) {

    }

    /**
     * Named membershipId here and planId in the interface; the value is not used.
     */
    @Override
    public void initiateMembership(String membershipId, GetMembershipInitiateCallback callback) {

    }

    @Override
    public void sendTapToken(TapTokenRequest param, SendTapTokenCallback callback) {

    }

    @Override
    public void getAblyToken(UpdateAuthCallback callback) {

    }

    @Override
    public void getMemberShipDetails(String membershipId, MemberShipDetailsCallback callback) {

    }

    /**
     * Page number and size are ignored, and no membership list is delivered.
     */
    @Override
    public void getMembershipIndexes(int pageNumber, int size, MembershipIndexesCallback callback) {

    }

    @Override
    public void updateMembershipProfile(HolderRequest holderRequest, VehicleRequest vehicleRequest, String membershipId, MembershipUpdateCallBack callback) {

    }

    @Override
    public void createMembershipPlanByTabbyPayment(TabbyPaymentRequest request, CreateTabbyPaymentCallback callback) {

    }

    @Override
    public void createMembershipPlanByTamaraPayment(TamaraPaymentRequest request, CreateTamaraPaymentCallback callback) {

    }

    @Override
    public void getVehicleMakers(VehicleMakersCallBack callBack) {

    }

    @Override
    public void getVehicleModels(String makerName, VehicleModelsCallBack callBack) {

    }

    /**
     * As with getVehicleMemberships, the id is named vin here and is not read.
     */
    @Override
    public void deleteVehicle(String vin, DeleteVehicleCallback callback) {

    }

    @Override
    public void callClient(int RequestId, CallRequest callRequest, CallClientCallback callback) {

    }

    @Override
    public void createMembershipPlanPayment(CreatePaymentRequest param, CreatePaymentCallback callback) {

    }

    @Override
    public void createMembershipPlaneByTapPayment(CreateMembershipByTapRequest param, CreateTapPaymentCallback callback) {

    }

    /**
     * No OTP response is delivered, so a flow that waits for it before calling redeemMokafaa
     * cannot continue.
     */
    @Override
    public void requestMokafaaOtp(MokafaaOtpRequest param, RequestMokafaaOtpCallback callback) {

    }

    @Override
    public void redeemMokafaa(RedeemRequest param, RedeemMokafaaCallback callback) {

    }

    /**
     * Does nothing here, like initNorbedorRetrofitClient.
     */
    @Override
    public void refreshRetrofitHeader() {

    }
}
