/*
 * Describes a service-provider account: an id, status strings, a count of new service requests, a
 * list of NorbedorSampleItem service details, a free-form map of extra properties, two active
 * flags and a balance. Gson fills the annotated fields from JSON, while serviceString is set only
 * through its setter. The Parcelable part writes and reads the fields in one fixed order, with the
 * map flattened to a size followed by key and value pairs. writeToParcel and the Parcel
 * constructor must therefore always change together.
 */
package com.selrino.data.models.usermanagment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.models.NorbedorSampleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceProvider implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("account_status")
    private String accountStatus;

    @Expose
    @SerializedName("new_service_requests")
    private int newServiceRequests;

    /**
     * Comes from the services_details JSON key and is parcelled as a typed list of
     * NorbedorSampleItem.
     */
    @Expose
    @SerializedName("services_details")
    private List<NorbedorSampleItem> services;

    /**
     * Values are untyped Objects written with Parcel.writeValue. Each value must therefore be a
     * type that Parcel can write, or writeToParcel fails at runtime.
     */
    @Expose
    @SerializedName("additionalProperties")
    private Map<String, Object> additionalProperties;
    @Expose
    @SerializedName("isProviderActive")
    private boolean isProviderActive;

    @Expose
    @SerializedName("isAccountActive")
    private boolean isAccountActive;
    @Expose
    @SerializedName("balance")
    private String balance;


    private String serviceString;

    /**
     * Both flags start false, so a response without isProviderActive or isAccountActive leaves
     * them false.
     */
    public ServiceProvider() {
        isProviderActive=false;
        isAccountActive=false;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getBalance() {
        return balance;
    }

    public int getId() {
        return id;
    }

    public int getNewServiceRequests() {
        return newServiceRequests;
    }

    public String getServiceString() {
        return serviceString;
    }

    public List<NorbedorSampleItem> getServices() {
        return services;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAccountActive() {
        return isAccountActive;
    }

    public boolean isProviderActive() {
        return isProviderActive;
    }

    public void setAccountActive(boolean accountActive) {
        isAccountActive = accountActive;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        // A null argument is replaced with an empty HashMap, so the getter returns a map after
        // this setter has run. Gson sets the field directly, so a map coming from JSON does not
        // pass through this check.
        this.additionalProperties = additionalProperties == null ? new HashMap<>() : additionalProperties;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewServiceRequests(int newServiceRequests) {
        this.newServiceRequests = newServiceRequests;
    }

    public void setProviderActive(boolean providerActive) {
        isProviderActive = providerActive;
    }

    public void setServiceString(String serviceString) {
        this.serviceString = serviceString;
    }

    public void setServices(List<NorbedorSampleItem> services) {
        // Same null guard as for the map: passing null stores a new empty ArrayList.
        this.services = services == null ? new ArrayList<>() : services;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.status);
        dest.writeString(this.accountStatus);
        dest.writeInt(this.newServiceRequests);
        dest.writeTypedList(this.services);
        // A missing map is written as an empty one
        Map<String, Object> properties = this.additionalProperties == null ? new HashMap<>() : this.additionalProperties;
        // The size goes first so the reader knows how many key and value pairs follow; a map of
        // {"rating": 4} writes 1, then "rating", then 4.
        dest.writeInt(properties.size());
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        // Each boolean goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isProviderActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAccountActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.balance);
        dest.writeString(this.serviceString);
    }

    public ServiceProvider(Parcel in) {
        this.isProviderActive=false;
        this.isAccountActive=false;
        this.id = in.readInt();
        this.status = in.readString();
        this.accountStatus = in.readString();
        this.newServiceRequests = in.readInt();
        // Reads back what writeTypedList wrote, using NorbedorSampleItem.CREATOR to rebuild each
        // element.
        this.services = in.createTypedArrayList(NorbedorSampleItem.CREATOR);
        int additionalPropertiesSize = in.readInt();
        // The map is always rebuilt as a new HashMap, so after a round trip the field is never
        // null even if it was null before writing, and any other Map type comes back as a HashMap.
        this.additionalProperties = new HashMap<>(additionalPropertiesSize);
        for (int i = 0; i < additionalPropertiesSize; i++) {
            String key = in.readString();
            // Each value is read back using the type tag that writeValue stored with it, so an
            // Integer written here comes back as an Integer.
            Object value = in.readValue(Object.class.getClassLoader());
            this.additionalProperties.put(key, value);
        }
        this.isProviderActive = in.readByte() != 0;
        this.isAccountActive = in.readByte() != 0;
        this.balance = in.readString();
        this.serviceString = in.readString();
    }

    public static final Creator<ServiceProvider> CREATOR = new Creator<ServiceProvider>() {
        @Override
        public ServiceProvider createFromParcel(Parcel source) {
            return new ServiceProvider(source);
        }

        @Override
        public ServiceProvider[] newArray(int size) {
            return new ServiceProvider[size];
        }
    };
}
