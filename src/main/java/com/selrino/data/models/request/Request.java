/*
 * Models one service request as it arrives from JSON and as it travels between Android components
 * inside a Parcel. Gson maps each annotated field from the key named in its SerializedName,
 * including nested objects such as the receipt, reviews, service, provider and between-city
 * details. The Parcel constructor and writeToParcel move the fields in one fixed order, so a
 * change to either must be mirrored in the other. Identity rests on the id alone, and the two
 * location getters rewrite tilde characters on the way out.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.models.receipt.Receipt;
import com.selrino.data.models.service.Service;
import com.selrino.data.models.usermanagment.ServiceProvider;

public class Request implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
    /**
     * Expose matters only when the Gson instance is built to exclude unannotated fields, and each
     * SerializedName gives the JSON key, which may differ from the field name.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("pick_up_lat")
    @Expose
    private double pickupLat;
    @SerializedName("pick_up_lng")
    @Expose
    private double pickupLng;
    @SerializedName("drop_off_lat")
    @Expose
    private double dropOffLat;
    @SerializedName("drop_off_lng")
    @Expose
    private double dropOffLng;
    @SerializedName("pick_up_location")
    @Expose
    private String pickupLocation;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("drop_off_location")
    @Expose
    private String dropOffLocation;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Unlike most keys here this one is camelCase, so the JSON must carry userName rather than
     * user_name.
     */
    @Expose
    @SerializedName("userName")
    private String user_name;
    @Expose
    @SerializedName("service_name")
    private String serviceName;
    @Expose
    @SerializedName("service_icon")
    private String serviceIcon;
    @Expose
    @SerializedName("vehicle_type")
    private String vehicle;

    /**
     * Provider coordinates come from provider_lat and provider_lng; like every double here, a
     * missing key leaves 0.0.
     */
    @SerializedName("provider_lat")
    @Expose
    private double providerLastLat;
    @SerializedName("provider_lng")
    @Expose
    private double providerLastLng;
    @Expose
    @SerializedName("receipt")
    private Receipt receipt;

    @SerializedName("payment_details")
    @Expose
    private PaymentDetails paymentDetails;

    @SerializedName("provider_review")
    @Expose
    private ReviewRequest providerReview;

    @SerializedName("user_review")
    @Expose
    private ReviewRequest userReview;
    @Expose
    @SerializedName("dispatched_at")
    private String dispatchedAt;

    /**
     * This is the only public field, so it can be written directly as well as through
     * setProviderName.
     */
    @Expose
    @SerializedName("provider_name")
    public String providerName;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("request_type")
    private String requestType;

    @Expose
    @SerializedName("selected_icon_url")
    private String selectedIcon;

    @Expose
    @SerializedName("service")
    private Service service;
    @Expose
    @SerializedName("provider")
    private ServiceProvider provider;
    @Expose
    @SerializedName("between_cities")
    private BetweenCity betweenCity;

    @Expose
    @SerializedName("pick_up_time")
    private String betweenCityPickUpTime;
    @Expose
    @SerializedName("localized_status")
    private String localizedStatus;

    @Expose
    @SerializedName("trip_map_url")
    private String tripMapUrl;

    /**
     * A missing is_cancellable key leaves this false, which writeToParcel then sends as byte 0.
     */
    @Expose
    @SerializedName("is_cancellable")
    private boolean isCancellable;

    @Expose
    @SerializedName("localized_status_description")
    private String description;

    @Expose
    @SerializedName("eta")
    private String eta;


    /**
     * Used by Gson and by callers that fill the object through setters or withId.
     */
    public Request() {}

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Moving, adding or removing
     * one read without the matching write shifts every later field and corrupts the rebuilt object
     * or makes it fail.
     */
    public Request(Parcel in) {
        id = in.readInt();
        status = in.readString();
        createdAt = in.readString();
        pickupLat = in.readDouble();
        pickupLng = in.readDouble();
        dropOffLat = in.readDouble();
        dropOffLng = in.readDouble();
        pickupLocation = in.readString();
        role = in.readString();
        dropOffLocation = in.readString();
        providerName = in.readString();
        user_name = in.readString();
        requestType = in.readString();
        serviceName = in.readString();
        serviceIcon = in.readString();
        iconUrl = in.readString();
        selectedIcon = in.readString();
        phoneNumber = in.readString();
        providerLastLat = in.readDouble();
        providerLastLng = in.readDouble();
        // readValue returns whatever writeValue stored, including null. The class loader lets the
        // Parcel find the nested type's creator, and the cast assumes the slot holds that type.
        receipt = (Receipt) in.readValue(Receipt.class.getClassLoader());
        providerReview = (ReviewRequest) in.readValue(ReviewRequest.class.getClassLoader());
        userReview = (ReviewRequest) in.readValue(ReviewRequest.class.getClassLoader());
        service = (Service) in.readValue(Service.class.getClassLoader());
        // Here and in writeToParcel, vehicle sits between the service and provider objects rather
        // than beside the other strings.
        vehicle = in.readString();
        provider = (ServiceProvider) in.readValue(ServiceProvider.class.getClassLoader());
        betweenCity = (BetweenCity) in.readValue(BetweenCity.class.getClassLoader());
        betweenCityPickUpTime = in.readString();
        localizedStatus = in.readString();
        description = in.readString();
        eta = in.readString();
        tripMapUrl = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isCancellable = in.readByte() != 0;
    }

    /**
     * Two requests are equal when their ids match, whatever their other fields hold; for example,
     * id 5 with status pending equals id 5 with status completed. Instances whose id was never set
     * all share id 0, so they all compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Request)) {
            return false;
        }
        return ((Request) obj).id == id;
    }

    /**
     * Returning the id keeps hashCode consistent with equals, so a request with id 42 hashes to 42
     * in a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public BetweenCity getBetweenCity() {
        return betweenCity;
    }

    public String getBetweenCityPickUpTime() {
        return betweenCityPickUpTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getDispatchedAt() {
        return dispatchedAt;
    }

    public double getDropOffLat() {
        return dropOffLat;
    }

    public double getDropOffLng() {
        return dropOffLng;
    }

    /**
     * Null and empty values come back unchanged. Any other value has every tilde replaced by the
     * fixed Arabic text in the call, so "10 ~" becomes 10 followed by that word. A tilde has no
     * special meaning in a regular expression, so it matches literally.
     */
    public String getDropOffLocation() {
        if (dropOffLocation != null && !dropOffLocation.isEmpty())
            return dropOffLocation.replaceAll("~", "ريال");

        else
            return dropOffLocation;

    }

    public String getEta() {
        return eta;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getLocalizedStatus() {
        return localizedStatus;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getPickupLat() {
        return pickupLat;
    }

    public double getPickupLng() {
        return pickupLng;
    }

    /**
     * Same rewrite as getDropOffLocation: null or empty values pass through, and any other value
     * has each tilde replaced by the fixed Arabic text.
     */
    public String getPickupLocation() {
        if (pickupLocation != null && !pickupLocation.isEmpty())
            return pickupLocation.replaceAll("~", "ريال");

        else
            return pickupLocation;
    }

    public ServiceProvider getProvider() {
        return provider;
    }

    public double getProviderLastLat() {
        return providerLastLat;
    }

    public double getProviderLastLng() {
        return providerLastLng;
    }

    public String getProviderName() {
        return providerName;
    }

    public ReviewRequest getProviderReview() {
        return providerReview;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRole() {
        return role;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public Service getService() {
        return service;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStatus() {
        return status;
    }

    public String getTripMapUrl() {
        return tripMapUrl;
    }

    public ReviewRequest getUserReview() {
        return userReview;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVehicle() {
        return vehicle;
    }

    /**
     * Reflects the JSON is_cancellable flag, which the parcel round trip preserves.
     */
    public boolean isCancellable() {
        return isCancellable;
    }

    public void setBetweenCity(BetweenCity betweenCity) {
        this.betweenCity = betweenCity;
    }

    public void setBetweenCityPickUpTime(String betweenCityPickUpTime) {
        this.betweenCityPickUpTime = betweenCityPickUpTime;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDispatchedAt(String dispatchedAt) {
        this.dispatchedAt = dispatchedAt;
    }

    public void setDropOffLat(double dropOffLat) {
        this.dropOffLat = dropOffLat;
    }

    public void setDropOffLng(double dropOffLng) {
        this.dropOffLng = dropOffLng;
    }

    /**
     * Stores the raw text with its tildes; the rewrite happens only when getDropOffLocation is
     * called.
     */
    public void setDropOffLocation(String dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Changing the id changes equals and hashCode, so a request already held in a hash-based
     * collection would no longer be found under its old hash.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLocalizedStatus(String localizedStatus) {
        this.localizedStatus = localizedStatus;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPickupLat(double pickupLat) {
        this.pickupLat = pickupLat;
    }

    public void setPickupLng(double pickupLng) {
        this.pickupLng = pickupLng;
    }

    /**
     * As with drop-off, the raw pickup value is kept here and rewritten only on read.
     */
    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setProvider(ServiceProvider provider) {
        this.provider = provider;
    }

    public void setProviderLastLat(double providerLastLat) {
        this.providerLastLat = providerLastLat;
    }

    public void setProviderLastLng(double providerLastLng) {
        this.providerLastLng = providerLastLng;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderReview(ReviewRequest providerReview) {
        this.providerReview = providerReview;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTripMapUrl(String tripMapUrl) {
        this.tripMapUrl = tripMapUrl;
    }

    public void setUserReview(ReviewRequest userReview) {
        this.userReview = userReview;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Has the same effect as setId but returns this, so creation and id can be chained, as in new
     * Request().withId(7).
     */
    public Request withId(int id) {
        this.id = id;

        return this;
    }

    /**
     * Zero states that the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, and the flags argument is
     * not consulted. Nested objects go through writeValue, which records their type and also
     * accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(status);
        dest.writeString(createdAt);
        dest.writeDouble(pickupLat);
        dest.writeDouble(pickupLng);
        dest.writeDouble(dropOffLat);
        dest.writeDouble(dropOffLng);
        dest.writeString(pickupLocation);
        dest.writeString(role);
        dest.writeString(dropOffLocation);
        dest.writeString(providerName);
        dest.writeString(user_name);
        dest.writeString(requestType);
        dest.writeString(serviceName);
        dest.writeString(serviceIcon);
        dest.writeString(iconUrl);
        dest.writeString(selectedIcon);
        dest.writeString(phoneNumber);
        dest.writeDouble(providerLastLat);
        dest.writeDouble(providerLastLng);
        // These four slots, and the two after vehicle, pair one to one with the readValue casts in
        // the constructor.
        dest.writeValue(receipt);
        dest.writeValue(providerReview);
        dest.writeValue(userReview);
        dest.writeValue(service);
        dest.writeString(vehicle);
        dest.writeValue(provider);
        dest.writeValue(betweenCity);
        dest.writeString(betweenCityPickUpTime);
        dest.writeString(localizedStatus);
        dest.writeString(description);
        dest.writeString(eta);
        dest.writeString(tripMapUrl);
        // Encodes true as 1 and false as 0 to match the readByte check.
        dest.writeByte((byte) (isCancellable ? 1 : 0));
    }
}
