/*
 * Holds one service entry that Gson fills from JSON using each field's @SerializedName key, and
 * that Android components pass to each other as a Parcelable. writeToParcel and the Parcel
 * constructor form a matched pair: each field must be written and read at the same position in the
 * same sequence. Nested services are rebuilt recursively through CREATOR, while the meter, payment
 * methods and metadata are rebuilt through their own parcelable classes. toString renders the
 * whole object graph as JSON for logging or inspection.
 */
package com.selrino.data.models.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.IEntity;
import com.selrino.data.models.addons.AddOns;
import com.selrino.data.models.meter.Meter;

import java.util.List;

/**
 * Implements IEntity alongside Parcelable, so the same instance can be used both as a data entity
 * and as an Intent or Bundle extra.
 */
public class Service implements IEntity, Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("icon_url")
    private String iconUrl;
    @Expose
    @SerializedName("selected_icon_url")
    private String selectedIconUrl;
    @Expose
    @SerializedName("map_marker_icon_url")
    private String mapMarkericonUrl;
    @Expose
    @SerializedName("fare_type")
    private String fareType;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("meter")
    private Meter meter;
    /**
     * Child services of the same type, so a service can form a tree; parceling and JSON output
     * both recurse through this list.
     */
    @Expose
    @SerializedName("services")
    private List<Service> services;
    @Expose
    @SerializedName("add_ons")
    private List<AddOns> addOns;
    @Expose
    @SerializedName("flow")
    private String flow;
    @Expose
    @SerializedName("show_payment_method")
    private boolean isPaymentMethodAvailable;
    @Expose
    @SerializedName("payment_methods")
    private PaymentMethods paymentMethods;
    /**
     * Because the class has a public no-argument constructor, Gson keeps this initializer when the
     * JSON has no add_on_service_id key, leaving 0.
     */
    @Expose
    @SerializedName("add_on_service_id")
    private int ServiceId = 0;

    @Expose
    @SerializedName("can_redirect")
    private boolean canRedirect;

    @Expose
    @SerializedName("android_url")
    private String androidUrl;
    @Expose
    @SerializedName("meta_data")
    private MetaData metaData;
    /**
     * Boxed Boolean, so it stays null when the key is absent; callers that unbox getSchedulable()
     * directly would throw NullPointerException in that case.
     */
    @Expose
    @SerializedName("is_schedulable")
    private Boolean isSchedulable;

    @Expose
    @SerializedName("fuel_type")
    private String fuelType;

    /**
     * Defaults to true through the no-argument constructor, so a JSON response without
     * auto_dispatch still reports true.
     */
    @Expose
    @SerializedName("auto_dispatch")
    private Boolean autoDispatch =true;

    public Service() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; inserting or reordering a read
     * here without the matching write shifts every later field.
     */
    public Service(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        selectedIconUrl = in.readString();
        mapMarkericonUrl = in.readString();
        fareType = in.readString();
        currency = in.readString();
        meter = in.readParcelable(Meter.class.getClassLoader());
        // Rebuilds each child through this class's own CREATOR. When the list was written as null,
        // writeTypedList stores -1 and this call returns null rather than an empty list.
        services = in.createTypedArrayList(Service.CREATOR);
        addOns = in.createTypedArrayList(AddOns.CREATOR);
        flow = in.readString();
        // Booleans travel as one byte, where 1 becomes true and 0 becomes false; any nonzero value
        // also reads as true.
        isPaymentMethodAvailable = in.readByte() != 0;
        paymentMethods = in.readParcelable(PaymentMethods.class.getClassLoader());
        canRedirect = in.readByte() != 0;
        androidUrl = in.readString();
        metaData = in.readParcelable(MetaData.class.getClassLoader());
        fuelType = in.readString();
    }

    /**
     * Parcel readers locate this static field by name to rebuild instances, and the Parcel
     * constructor also uses it for the nested services list.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    public List<AddOns> getAddOns() {
        return addOns;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public Boolean getAutoDispatch() {
        return autoDispatch;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getFareType() {
        return fareType;
    }

    public String getFlow() {
        return flow;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getMapMarkericonUrl() {
        return mapMarkericonUrl;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public Meter getMeter() {
        return meter;
    }

    public String getName() {
        return name;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public Boolean getSchedulable() {
        return isSchedulable;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public int getServiceId() {
        return ServiceId;
    }

    public List<Service> getServices() {
        return services;
    }

    public boolean isCanRedirect() {
        return canRedirect;
    }

    public boolean isPaymentMethodAvailable() {
        return isPaymentMethodAvailable;
    }

    /**
     * Set list of add ons relating to the service.
     */
    public void setAddOns(List<AddOns> addOns) {
        this.addOns = addOns;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setAutoDispatch(Boolean autoDispatch) {
        this.autoDispatch = autoDispatch;
    }

    public void setCanRedirect(boolean canRedirect) {
        this.canRedirect = canRedirect;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMapMarkericonUrl(String mapMarkericonUrl) {
        this.mapMarkericonUrl = mapMarkericonUrl;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setMeter(Meter meter) {
        this.meter = meter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethodAvailable(boolean isPaymentMethodAvailable) {
        this.isPaymentMethodAvailable = isPaymentMethodAvailable;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setSchedulable(Boolean schedulable) {
        isSchedulable = schedulable;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public void setServiceId(int ServiceId) {
        this.ServiceId = ServiceId;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // A fresh Gson without the expose-only filter serializes every non-static field, including
        // nested services and add-ons. For a service with one child, the child appears as a JSON
        // object inside the "services" array.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back:
        // int id, seven strings, meter, two typed lists, and so on.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(selectedIconUrl);
        dest.writeString(mapMarkericonUrl);
        dest.writeString(fareType);
        dest.writeString(currency);
        dest.writeParcelable(meter, flags);
        // Writes a count followed by each child via its own writeToParcel, or -1 when the list is
        // null.
        dest.writeTypedList(services);
        dest.writeTypedList(addOns);
        dest.writeString(flow);
        // Encodes true as 1 and false as 0 to match the readByte() != 0 check on the reading side.
        dest.writeByte((byte) (isPaymentMethodAvailable ? 1 : 0));
        dest.writeParcelable(paymentMethods, flags);
        dest.writeByte((byte) (canRedirect ? 1 : 0));
        dest.writeString(androidUrl);
        dest.writeParcelable(metaData, flags);
        dest.writeString(fuelType);
    }
}
