/*
 * Collects what is sent to create a service request: service id, pickup and drop-off coordinates
 * as strings, city ids, membership and policy ids, payment option, fuel type, note, estimate id,
 * add-on id, fort id, pickup time, price and the user's vehicle, each under its own JSON key.
 * Optional numbers use Integer, Float and Boolean so they can stay null, and the getters for
 * addOnId and dropOffCityID turn null into -1. writeToParcel and the Parcel constructor handle all
 * nineteen fields in one shared order that differs from the declaration order, so both methods
 * must change together.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.models.vehicle.Vehicle;

public class CreateRequest implements Parcelable {

    @SerializedName("service_id")
    @Expose
    private String serviceId;
    /**
     * Coordinates are held as strings, so no numeric check or rounding happens in this class.
     */
    @SerializedName("pick_up_lat")
    @Expose
    private String pickupLat;
    @SerializedName("pick_up_lng")
    @Expose
    private String pickupLng;
    @SerializedName("drop_off_lat")
    @Expose
    private String dropLat;
    @SerializedName("drop_off_lng")
    @Expose
    private String dropLng;
    @SerializedName("membership_id")
    @Expose
    private String membershipId;
    @SerializedName("policy_id")
    @Expose
    private String policyId;
    /**
     * A boxed Boolean, so null means it was never set, which is different from an explicit false.
     */
    @SerializedName("confirmed_without_membership")
    @Expose
    private Boolean confirmedWithoutMembership;
    @SerializedName("payment_option")
    @Expose
    private String paymentMethod;
    @SerializedName("fuel_type")
    @Expose
    private String fuelType;
    @SerializedName("note")
    @Expose
    private String notes;
    /**
     * A primitive int, so it is 0 rather than null when unset, and writeToParcel always sends it
     * with writeInt.
     */
    @SerializedName("trip_estimation_id")
    @Expose
    private int estimationId;
    @SerializedName("add_on_id")
    @Expose
    private Integer addOnId;
    @SerializedName("fort_id")
    @Expose
    private String fortId;
    @SerializedName("pick_up_time")
    @Expose
    private String pickUpTime;

    /**
     * price is a boxed Float so it can be absent, and the parcel code writes it with writeValue.
     */
    @SerializedName("price")
    @Expose
    private Float servicePrice;

    @Expose
    @SerializedName("vehicle")
    private Vehicle userVehicle;

    /**
     * Both city ids are boxed Integers, but only the drop-off getter maps null to -1.
     */
    @SerializedName("pick_up_city_id")
    @Expose
    private Integer pickUpCityID;
    @SerializedName("drop_off_city_id")
    @Expose
    private Integer dropOffCityID;


    /**
     * Every object field starts null and estimationId starts at 0 until setters or Gson fill them.
     */
    public CreateRequest() {
    }

    public Integer getAddOnId() {
        // Returns -1 when no add-on was set, so callers compare against -1 instead of null; the
        // field itself stays null.
        return addOnId == null ? -1: addOnId;
    }

    public Boolean getConfirmedWithoutMembership() {
        return confirmedWithoutMembership;
    }

    public String getDropLat() {
        return dropLat;
    }

    public String getDropLng() {
        return dropLng;
    }

    public Integer getDropOffCityID() {
        return dropOffCityID == null ? -1 : dropOffCityID ;
    }

    public int getEstimationId() {
        return estimationId;
    }

    public String getFortId() {
        return fortId;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public String getNotes() {
        return notes;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Integer getPickUpCityID() {
        return pickUpCityID;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public String getPickupLat() {
        return pickupLat;
    }

    public String getPickupLng() {
        return pickupLng;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Float getServicePrice() {
        return servicePrice;
    }

    public Vehicle getUserVehicle() {
        return userVehicle;
    }

    public void setAddOnId(Integer addOnId) {
        this.addOnId = addOnId;
    }

    public void setConfirmedWithoutMembership(Boolean confirmedWithoutMembership) {
        this.confirmedWithoutMembership = confirmedWithoutMembership;
    }

    public void setDropLat(String dropLat) {
        this.dropLat = dropLat;
    }

    public void setDropLng(String dropLng) {
        this.dropLng = dropLng;
    }

    public void setDropOffCityID(Integer dropOffCityID) {
        this.dropOffCityID = dropOffCityID;
    }

    public void setEstimationId(int estimationId) {
        this.estimationId = estimationId;
    }

    public void setFortId(String fortId) {
        this.fortId = fortId;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPickUpCityID(Integer pickUpCityID) {
        this.pickUpCityID = pickUpCityID;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public void setPickupLat(String pickupLat) {
        this.pickupLat = pickupLat;
    }

    public void setPickupLng(String pickupLng) {
        this.pickupLng = pickupLng;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServicePrice(Float servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setUserVehicle(Vehicle userVehicle) {
        this.userVehicle = userVehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.pickupLat);
        dest.writeString(this.pickupLng);
        dest.writeString(this.dropLat);
        dest.writeString(this.dropLng);
        dest.writeString(this.notes);
        dest.writeInt(this.estimationId);
        // writeValue tags each boxed value with its type and allows null, which the plain writeInt
        // and writeFloat calls cannot do.
        dest.writeValue(this.addOnId);
        dest.writeString(this.fortId);
        dest.writeValue(this.servicePrice);
        dest.writeValue(this.pickUpCityID);
        dest.writeValue(this.dropOffCityID);
        dest.writeString(this.pickUpTime);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.fuelType);
        dest.writeString(this.membershipId);
        dest.writeString(this.policyId);
        dest.writeValue(this.confirmedWithoutMembership);
        // The vehicle goes through writeValue, so Vehicle must be a type writeValue can marshal or
        // the call throws. It is read back with readValue in the last position.
        dest.writeValue(this.userVehicle);
    }

    public CreateRequest(Parcel in) {
        this.serviceId = in.readString();
        this.pickupLat = in.readString();
        this.pickupLng = in.readString();
        this.dropLat = in.readString();
        this.dropLng = in.readString();
        this.notes = in.readString();
        // Reads estimationId with readInt, matching the writeInt in the seventh position.
        this.estimationId = in.readInt();
        // readValue restores the Integer and Float fields as they were written, null included.
        this.addOnId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fortId = in.readString();
        this.servicePrice = (Float) in.readValue(Float.class.getClassLoader());
        this.pickUpCityID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dropOffCityID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pickUpTime = in.readString();
        this.paymentMethod = in.readString();
        this.fuelType = in.readString();
        this.membershipId = in.readString();
        this.policyId = in.readString();
        // The Boolean cast keeps null when the flag was never set, which is distinct from false.
        this.confirmedWithoutMembership = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Vehicle's class loader lets readValue find the stored Vehicle class, and this read comes
        // last, matching the final write.
        this.userVehicle =  (Vehicle) in.readValue(Vehicle.class.getClassLoader());
    }

    /**
     * CREATOR rebuilds a CreateRequest through the Parcel constructor, so the read order there
     * decides where each field must sit in the parcel.
     */
    public static final Creator<CreateRequest> CREATOR = new Creator<CreateRequest>() {
        @Override
        public CreateRequest createFromParcel(Parcel source) {
            return new CreateRequest(source);
        }

        @Override
        public CreateRequest[] newArray(int size) {
            return new CreateRequest[size];
        }
    };
}
