/*
 * Gives the rest of the app one shared access point for its backend operations by implementing
 * DataSource and forwarding every call to a remote DataSource held in a process-wide singleton.
 * Callers get the instance through one of two getInstance overloads. Whichever overload runs first
 * while no instance exists decides how it is built, and later calls get that same object back
 * whatever their arguments, until clearInstance drops it. Each operation passes its arguments and
 * callback through unchanged, so results reach the caller only through the callback the remote
 * source invokes, and the repository keeps no per-request state.
 */
package com.selrino.data;

import androidx.annotation.NonNull;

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
import com.selrino.utility.ValidationUtil;

/**
 * This class is concrete, so any new abstract operation added to DataSource needs a matching
 * forwarding override here before it will compile.
 */
public class DataRepository implements DataSource {
    /**
     * Static slot for the single shared repository. getInstance fills it lazily and clearInstance
     * is the only thing that empties it, so the same object is handed out across getInstance calls
     * until then.
     */
    private static DataRepository INSTANCE;
    /**
     * Target of every forwarded call in this class. It is final and set once in either
     * constructor, so the delegate can change only by building a new instance through
     * clearInstance followed by getInstance.
     */
    private final DataSource mRemoteDataSource;
    /**
     * Assigned only by the two-argument constructor. When the one-argument getInstance created the
     * instance, this keeps its default value of null.
     */
    private DataSource mLocalDataSource;

    /**
     * Each argument goes through ValidationUtil.checkNotNull, and the value that call returns is
     * what gets stored in the field.
     */
    private DataRepository(@NonNull DataSource remoteDataSource, @NonNull DataSource localDataSource) {
        mRemoteDataSource = ValidationUtil.checkNotNull(remoteDataSource);
        mLocalDataSource = ValidationUtil.checkNotNull(localDataSource);

    }

    /**
     * Leaves mLocalDataSource unassigned, so instances built here carry null for it.
     */
    private DataRepository (@NonNull DataSource remoteDataSource) {
        mRemoteDataSource = ValidationUtil.checkNotNull(remoteDataSource);
    }


    /**
     * After this, the next getInstance call builds a fresh repository from the sources it is
     * given. References already held to the old instance keep working and still forward to the old
     * remote source.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * The argument is used only when no instance exists. For example, if the two-argument overload
     * ran first, this call returns that instance and ignores mDataSource entirely.
     */
    public static DataRepository getInstance(DataSource mDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new DataRepository(mDataSource);
        }
        return INSTANCE;
    }

    /**
     * Same lazy rule as the other overload. If the one-argument version created the instance
     * earlier, both arguments here are ignored and the returned repository still has a null local
     * source.
     */
    public static DataRepository getInstance(DataSource mDataSource, DataSource mLocalTaskRepository) {
        if (INSTANCE == null) {
            INSTANCE = new DataRepository(mDataSource,mLocalTaskRepository);
        }

        return INSTANCE;
    }

    @Override
    public void addPromoCode(String code, AddPromoCodeCallback callback){
        // Like every override below, this hands its arguments to the remote source in the same
        // order. The repository never reads or alters what the callback receives.
        mRemoteDataSource.addPromoCode(code,callback);
    }

    @Override
    public void callClient(int requestId, CallRequest callRequest, CallClientCallback callback) {
        // The request is identified by an int here, while cancelRequest and getRequestById take a
        // String id, so callers must supply the type each method expects.
        mRemoteDataSource.callClient(requestId,callRequest,callback);
    }

    @Override
    public void cancelRequest(String id, CancellationRequest request, CancelRequestCallback callback) {
        mRemoteDataSource.cancelRequest(id,request,callback);
    }

    @Override
    public void contactUs(ContactUsRequest request, ContactUsCallback callback) {
        mRemoteDataSource.contactUs(request,callback);
    }

    @Override
    public void createMembershipPlanByTabbyPayment(TabbyPaymentRequest request, CreateTabbyPaymentCallback callback) {
        mRemoteDataSource.createMembershipPlanByTabbyPayment(request,callback);
    }

    @Override
    public void createMembershipPlanByTamaraPayment(TamaraPaymentRequest request, CreateTamaraPaymentCallback callback) {
        mRemoteDataSource.createMembershipPlanByTamaraPayment(request,callback);
    }

    @Override
    public void createMembershipPlanPayment(CreatePaymentRequest request, CreatePaymentCallback callback) {
        mRemoteDataSource.createMembershipPlanPayment(request,callback);
    }

    @Override
    public void createMembershipPlaneByTapPayment(CreateMembershipByTapRequest request, CreateTapPaymentCallback callback) {
        mRemoteDataSource.createMembershipPlaneByTapPayment(request,callback);
    }

    @Override
    public void createRequest(CreateRequest request, CreateRequestCallBack callBack) {
        mRemoteDataSource.createRequest(request,callBack);
    }

    /**
     * The request is typed as Object, so the compiler does not check what is sent. Whatever shape
     * the remote source expects has to be built by the caller; updateSession works the same way.
     */
    @Override
    public void createSession(Object request, CreatingSessionCallback callback) {
        mRemoteDataSource.createSession(request,callback);
    }

    @Override
    public void deleteAccount(DeleteAccountCallback callback) {
        mRemoteDataSource.deleteAccount(callback);
    }

    @Override
    public void deleteVehicle(String vehicleId, DeleteVehicleCallback callback) {
        mRemoteDataSource.deleteVehicle(vehicleId,callback);
    }

    @Override
    public void getAblyToken(UpdateAuthCallback callback) {
        mRemoteDataSource.getAblyToken(callback);
    }

    @Override
    public void getAppConfiguration(GetAppConfigurationCallback callback) {
        mRemoteDataSource.getAppConfiguration(callback);
    }

    @Override
    public void getBetweenCityRequestCities(String query, int page, GetBetweenCityRequestCitiesCallBack callback) {
        mRemoteDataSource.getBetweenCityRequestCities(query,page,callback);
    }

    @Override
    public void getCities(String query, int page, GetCitiesCallBack callBack) {
        mRemoteDataSource.getCities(query,page,callBack);
    }

    @Override
    public void getCurrentRequest(GetCurrentRequestCallback callback) {
        mRemoteDataSource.getCurrentRequest(callback);
    }

    @Override
    public void getEta(Double fromLat, Double fromLong, Double forLat, Double toLong, GetEtaCallback callback) {
        // The coordinates are forwarded by position: origin latitude and longitude, then
        // destination latitude and longitude. The parameter named forLat is therefore the third
        // value passed along. The boxed Doubles are not unboxed here, so nulls reach the remote
        // source as they are.
        mRemoteDataSource.getEta(fromLat,fromLong,forLat,toLong,callback);
    }

    @Override
    public void getLastPorviderLocations(int requestId, GetLastProviderLocationCallback callback) {
        mRemoteDataSource.getLastPorviderLocations(requestId,callback);
    }

    @Override
    public void getMemberShipDetails(String membershipId, MemberShipDetailsCallback callback) {
        mRemoteDataSource.getMemberShipDetails(membershipId,callback);
    }

    @Override
    public void getMembershipIndexes(int page, int perPage, MembershipIndexesCallback callback) {
        // page and perPage get no range check at this layer; any paging bounds are applied only by
        // the remote source.
        mRemoteDataSource.getMembershipIndexes(page,perPage,callback);
    }

    @Override
    public void getMembershipPlan(String membershipId, GetMembershipPlaneCallback callback) {
        mRemoteDataSource.getMembershipPlan(membershipId,callback);
    }

    @Override
    public void getPlaceDetails(String placeId, PlaceDetailsCallBack callback) {
        mRemoteDataSource.getPlaceDetails(placeId,callback);
    }

    @Override
    public void getPromoCodesList(GetPromoCodesListCallback callback) {
        mRemoteDataSource.getPromoCodesList(callback);
    }

    @Override
    public void getProviderLocation(int requestId, GetProviderLocationCallback callback) {
        mRemoteDataSource.getProviderLocation(requestId,callback);
    }

    @Override
    public void getRequestById(String id, GetRequestByIdCallback callback) {
        mRemoteDataSource.getRequestById(id,callback);
    }

    @Override
    public void getRequestDirections(String id, GetRequestDirectionsCallback callback) {
        mRemoteDataSource.getRequestDirections(id,callback);
    }

    @Override
    public void getRequestEstimation(GetEstimastionRequest request, GetRequestEstimationCallback callback) {
        mRemoteDataSource.getRequestEstimation(request,callback);
    }

    @Override
    public void getRequestPrice(int fromCity, int toCity, int vehicleType, GetRequestPriceCallBack callback) {
        // The three ints are forwarded in the order fromCity, toCity, vehicleType. Because all
        // three share one type, the compiler would not catch the two city values being swapped at
        // a call site.
        mRemoteDataSource.getRequestPrice(fromCity,toCity,vehicleType,callback);
    }

    @Override
    public void getRequests(int page, GetRequestsCallback callback) {
        mRemoteDataSource.getRequests(page,callback);
    }

    @Override
    public void getServices(String lat, String lng, Vehicle vehicle, GetServicesCallback callback) {
        mRemoteDataSource.getServices(lat,lng,vehicle,callback);
    }

    @Override
    public void getUserDetails(GetUserDetailsCallback callback) {
        mRemoteDataSource.getUserDetails(callback);
    }

    @Override
    public void getUserVehicles(GetUserVehiclesCallback callBack) {
        mRemoteDataSource.getUserVehicles(callBack);
    }

    @Override
    public void getVehicleMakers(VehicleMakersCallBack callBack) {
        mRemoteDataSource.getVehicleMakers(callBack);
    }

    @Override
    public void getVehicleMemberships(String id, GetVehicleMembershipsCallback callback) {
        mRemoteDataSource.getVehicleMemberships(id,callback);
    }

    @Override
    public void getVehicleModels(String brandId, VehicleModelsCallBack callBack) {
        mRemoteDataSource.getVehicleModels(brandId,callBack);
    }

    @Override
    public void initNorbedorRetrofitClient() {
        // There is no callback and no return value, so the whole effect is whatever state the
        // remote source changes. The repository records nothing about it.
        mRemoteDataSource.initNorbedorRetrofitClient();
    }

    @Override
    public void initiateMembership(String id, GetMembershipInitiateCallback callback) {
        mRemoteDataSource.initiateMembership(id,callback);
    }

    @Override
    public void logout(LogoutCallback callback) {
        mRemoteDataSource.logout(callback);
    }

    @Override
    public void rateUser(String requestIt, ReviewRequest request, RateUserCallback callback) {
        mRemoteDataSource.rateUser(requestIt,request,callback);
    }

    @Override
    public void redeemMokafaa(RedeemRequest request, RedeemMokafaaCallback callback) {
        // This class does not link this call to requestMokafaaOtp in any way; any order between
        // the two is left to callers and the remote source.
        mRemoteDataSource.redeemMokafaa(request,callback);
    }

    @Override
    public void refreshRetrofitHeader() {
        // Like initNorbedorRetrofitClient, this returns nothing and reports no outcome, so a
        // caller cannot learn from this class whether the refresh took effect.
        mRemoteDataSource.refreshRetrofitHeader();
    }

    @Override
    public void registerUserDevice(UserDeviceRequest request, CreateUserDeviceCallback callback) {
        mRemoteDataSource.registerUserDevice(request,callback);
    }

    @Override
    public void requestMokafaaOtp(MokafaaOtpRequest request, RequestMokafaaOtpCallback callback) {
        mRemoteDataSource.requestMokafaaOtp(request,callback);
    }

    @Override
    public void searchPlaces(String query, SearchPlacesCallBack callback) {
        mRemoteDataSource.searchPlaces(query,callback);
    }

    @Override
    public void sendReceiptByEmail(int requestId, ReceiptRequest request, sendReceiptByEmailCallback callback) {
        mRemoteDataSource.sendReceiptByEmail(requestId,request,callback);
    }

    @Override
    public void sendTapToken(TapTokenRequest tapToken, SendTapTokenCallback callback) {
        mRemoteDataSource.sendTapToken(tapToken,callback);
    }

    @Override
    public void setUpPayUpfrontPayment(Double amount, String requestId, String orderIdentifier, SetUpLannoTixWalletCallback callback) {
        // Uses the same SetUpLannoTixWalletCallback type as setUpLannotixWallet, so one callback
        // implementation can serve both. This variant forwards orderIdentifier after requestId.
        mRemoteDataSource.setUpPayUpfrontPayment(amount,requestId,orderIdentifier,callback);
    }

    @Override
    public void setUpLannotixReceipt(int requestId, String orderIdentifier, SetUpLannoTixReceiptCallback callback) {
        // Unlike the two wallet setups, requestId is an int here and no amount is forwarded.
        mRemoteDataSource.setUpLannotixReceipt(requestId,orderIdentifier,callback);
    }

    @Override
    public void setUpLannotixWallet(Double amount, String requestId, SetUpLannoTixWalletCallback callback) {
        mRemoteDataSource.setUpLannotixWallet(amount,requestId,callback);
    }

    @Override
    public void updateAuth(String authToken, UpdateAuthCallback callback) {
        // getAblyToken and updateDeviceToken report through the same UpdateAuthCallback type, so
        // the callback's type alone does not show which of the three calls it is answering.
        mRemoteDataSource.updateAuth(authToken,callback);
    }

    @Override
    public void updateDeviceToken(UpdateAuthCallback callback) {
        mRemoteDataSource.updateDeviceToken(callback);
    }

    @Override
    public void updateMembershipProfile(HolderRequest holderRequest, VehicleRequest vehicleRequest, String membershipId, MembershipUpdateCallBack callback) {
        mRemoteDataSource.updateMembershipProfile(holderRequest,vehicleRequest,membershipId,callback);
    }

    @Override
    public void updateSession(String token, Object request, UpdatingSessionCallback updatingSessionCallback) {
        // The token is forwarded first, ahead of the untyped request object. This mirrors
        // createSession with one extra leading argument.
        mRemoteDataSource.updateSession(token,request,updatingSessionCallback);
    }

    @Override
    public void updateUserInfo(UpdateUserInfoRequest request, UpdateUserInfoCallback callback) {
        mRemoteDataSource.updateUserInfo(request,callback);
    }

    @Override
    public void verifyTapPayment(String tapId, VerifyTapPaymentCallback callback) {
        mRemoteDataSource.verifyTapPayment(tapId,callback);
    }

    @Override
    public void verifyVehicleVin(String vin, VerifyVehicleVinCallback callback) {
        // The vin string goes straight to the remote source with no format or length check here,
        // so empty or malformed values are handled only further down.
        mRemoteDataSource.verifyVehicleVin(vin,callback);
    }
}
