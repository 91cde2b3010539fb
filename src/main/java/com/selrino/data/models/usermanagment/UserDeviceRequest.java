/*
 * Holds details about a user's device and app as a request body. Gson maps each field to the
 * snake_case key named in its @SerializedName, and Parcelable lets the same object be passed
 * between Android components. writeToParcel and the Parcel constructor move the ten fields in one
 * fixed order, from platform first to the one_signal flag last. CREATOR calls that constructor
 * when a parcel is read back. Instances are filled either through the setters after the empty
 * constructor or all at once through the ten-argument constructor.
 */
package com.selrino.data.models.usermanagment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserDeviceRequest implements Parcelable{

    /**
     * Starts as null, so under Gson's default settings the key is left out of the JSON until a
     * setter or constructor fills it in.
     */
    @SerializedName("app_permissions")
    @Expose
    private List<String> appPermissions = null;
    @SerializedName("app_source")
    @Expose
    private String appSource;
    @SerializedName("app_type")
    @Expose
    private String appType;
    @SerializedName("app_version")
    @Expose
    private String appVersion;
    @SerializedName("environment")
    @Expose
    private String environment;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * Boxed Boolean, so it can stay null for "not set" instead of reading as false.
     */
    @SerializedName("one_signal")
    @Expose
    private Boolean isOneSignal;

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only sizes the
     * array and leaves every slot null.
     */
    public final static Parcelable.Creator<UserDeviceRequest> CREATOR = new Creator<UserDeviceRequest>() {


        @SuppressWarnings({
                "unchecked"
        })
        public UserDeviceRequest createFromParcel(Parcel parcel) {
            return new UserDeviceRequest(parcel);
        }

        public UserDeviceRequest[] newArray(int size) {
            return (new UserDeviceRequest[size]);
        }

    }
            ;

    /**
     * A Parcel has no field names, so these reads must follow writeToParcel's order exactly.
     * Swapping any two lines would put, for example, the model string into platform. readValue
     * returns whatever value and type tag writeValue stored, so a null field comes back as null.
     */
    public UserDeviceRequest(Parcel parcel) {
        this.platform = (String) parcel.readValue(String.class.getClassLoader());
        this.model  = (String) parcel.readValue(String.class.getClassLoader());
        this.version   = (String) parcel.readValue(String.class.getClassLoader());
        this.appVersion   = (String) parcel.readValue(String.class.getClassLoader());
        this.environment   = (String) parcel.readValue(String.class.getClassLoader());
        this.appType   = (String) parcel.readValue(String.class.getClassLoader());
        this.appSource   = (String) parcel.readValue(String.class.getClassLoader());
        // readList appends into an existing list, so a fresh list is created first.
        this.appPermissions = new ArrayList<>();
        parcel.readList(this.appPermissions, String.class.getClassLoader());
        this.token   = (String) parcel.readValue(String.class.getClassLoader());
        this.isOneSignal = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    public UserDeviceRequest() {}


    /**
     * Arguments come in parcel order rather than declaration order. The permissions list is kept
     * as the same object the caller passed, so later changes the caller makes to it show up in
     * this request.
     */
    public UserDeviceRequest(String platform, String model, String version, String appVersion, String environment, String appType, String appSource, List<String> appPermissions, String token, Boolean isOneSignal
                             ) {

        this.platform = platform;
        this.model = model;
        this.version = version;
        this.appVersion = appVersion;
        this.environment = environment;
        this.appType = appType;
        this.appSource = appSource;
        this.appPermissions = appPermissions;
        this.token = token;
        this.isOneSignal = isOneSignal;


    }

    public List<String> getAppPermissions() {
        return appPermissions;
    }

    public void setAppPermissions(List<String> appPermissions) {
        this.appPermissions = appPermissions;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, so a new field goes at the same position in
     * both. writeValue stores a type tag with each value, which lets null strings and the Boolean
     * be written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeValue(platform);
        parcel.writeValue(model);
        parcel.writeValue(version);
        parcel.writeValue(appVersion);
        parcel.writeValue(environment);
        parcel.writeValue(appType);
        parcel.writeValue(appSource);
        parcel.writeList(appPermissions);
        parcel.writeValue(token);
        parcel.writeValue(isOneSignal);

    }

    public Boolean getIsOneSignal() {
        return isOneSignal;
    }

    public void setIsOneSignal(Boolean isOneSignal) {
        this.isOneSignal = isOneSignal;
    }
}
