/*
 * Represents a user account as the server returns it: identity and contact fields, an auth token,
 * counters and roles. It also holds nested objects for the service-provider profile, payment data,
 * membership and supported payment methods. Gson fills the fields from JSON keys that sometimes
 * differ from the field names. Parcelable lets the whole object, nested objects included, be
 * passed between Android components. writeToParcel and the Parcel constructor must list all
 * twenty-one values in the same order, because inserting a field in one and not the other shifts
 * every later read.
 */
package com.selrino.data.models.usermanagment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.models.membership.SupportedPaymentMethods;
import com.selrino.data.models.payment.GetAllPaymentResponse;

import java.util.List;

public class User implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("auth_token")
    private String authToken;

    /**
     * firstName, lastName and email start as empty strings, so a response missing those keys gives
     * "" instead of null. A Parcel round trip keeps whatever was written, including null if a
     * setter stored one.
     */
    @Expose
    @SerializedName("first_name")
    private String firstName = "";
    @Expose
    @SerializedName("last_name")
    private String lastName = "";

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * The current_plan key is held in plan.
     */
    @Expose
    @SerializedName("current_plan")
    private String plan;


    @Expose
    @SerializedName("email")
    private String email = "";

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("new_messages")
    private int newMessages;

    @Expose
    @SerializedName("avg_rating")
    private String avgRating;

    @Expose
    @SerializedName("roles")
    private List<String> roles;

    /**
     * Parcelled through ServiceProvider's own writeToParcel; that class describes how its map and
     * lists are flattened.
     */
    @Expose
    @SerializedName("service_provider")
    private ServiceProvider serviceProvider;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("isProvider")
    private boolean isProvider;

    @Expose
    @SerializedName("balance")
    private String balance;

    /**
     * payment_methods maps to paymentResponse, while supported_payment_methods maps to
     * paymentMethods below; the two are different keys with different types.
     */
    @Expose
    @SerializedName("payment_methods")
    private GetAllPaymentResponse paymentResponse;


    @Expose
    @SerializedName("next_step")
    private String nextStep;


    @Expose
    @SerializedName("membership")
    private UserMembership membership;

    /**
     * The room_name key is held in channelName.
     */
    @Expose
    @SerializedName("room_name")
    private String channelName;

    /**
     * Held as the raw string from force_payment; nothing here converts it to a boolean.
     */
    @Expose
    @SerializedName("force_payment")
    private String forcePayment;

    @Expose
    @SerializedName("supported_payment_methods")
    private SupportedPaymentMethods paymentMethods;

    public String getAuthToken() {
        return authToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getBalance() {
        return balance;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getForcePayment() {
        return forcePayment;
    }

    public int getId() {
        return id;
    }

    public boolean isProvider() {
        return isProvider;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public UserMembership getMembership() {
        return membership;
    }

    public int getNewMessages() {
        return newMessages;
    }

    public String getNextStep() {
        return nextStep;
    }

    public SupportedPaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public GetAllPaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlan() {
        return plan;
    }

    public List<String> getRoles() {
        return roles;
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setForcePayment(String forcePayment) {
        this.forcePayment = forcePayment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMembership(UserMembership membership) {
        this.membership = membership;
    }

    public void setNewMessages(int newMessages) {
        this.newMessages = newMessages;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setPaymentMethods(SupportedPaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPaymentResponse(GetAllPaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setProvider(boolean provider) {
        isProvider = provider;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setServiceProvider(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.authToken);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.plan);
        dest.writeString(this.email);
        dest.writeString(this.avatar);
        dest.writeInt(this.newMessages);
        dest.writeString(this.avgRating);
        dest.writeStringList(this.roles);
        // writeParcelable writes the class name before the object, or a null marker when the field
        // is null. A user with no service provider therefore comes back with this field null.
        dest.writeParcelable(this.serviceProvider, flags);
        dest.writeString(this.language);
        // isProvider goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isProvider ? (byte) 1 : (byte) 0);
        dest.writeString(this.balance);
        dest.writeParcelable(this.paymentResponse, flags);
        dest.writeString(this.nextStep);
        dest.writeParcelable(this.membership, flags);
        dest.writeString(this.channelName);
        dest.writeString(this.forcePayment);
        dest.writeParcelable(this.paymentMethods, flags);
    }

    public User() {
    }

    public User(Parcel in) {
        this.id = in.readInt();
        this.authToken = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phoneNumber = in.readString();
        this.plan = in.readString();
        this.email = in.readString();
        this.avatar = in.readString();
        this.newMessages = in.readInt();
        this.avgRating = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so roles can
        // come back null.
        this.roles = in.createStringArrayList();
        // readParcelable needs a class loader that can find the nested class; each nested read
        // here uses the loader of its own declared type.
        this.serviceProvider = in.readParcelable(ServiceProvider.class.getClassLoader());
        this.language = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isProvider = in.readByte() != 0;
        this.balance = in.readString();
        this.paymentResponse = in.readParcelable(GetAllPaymentResponse.class.getClassLoader());
        this.nextStep = in.readString();
        this.membership = in.readParcelable(UserMembership.class.getClassLoader());
        this.channelName = in.readString();
        this.forcePayment = in.readString();
        // Last value read, matching the last value written; a new field must be added at the same
        // position in both methods.
        this.paymentMethods = in.readParcelable(SupportedPaymentMethods.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
