/*
 * Describes an add-on service with descriptions, fare values, a discount percentage, ids and a
 * checked flag; Gson fills it from JSON and it is passed between Android components as a Parcel.
 * The fare appears both as a float and as strings, and the two discount helpers compare the
 * percentage against 0 and 100.
 */
package com.selrino.data.models.addons;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.IEntity;

public class AddOns implements IEntity, Parcelable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("detailed_description")
    @Expose
    private String detailedDescription;
    @SerializedName("fare_starting_from")
    @Expose
    private String fareStartingFrom;
    @SerializedName("fare")
    @Expose
    private float fare;
    @SerializedName("discount_percentage")
    @Expose
    private float discount;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("add_on_service_id")
    @Expose
    private int ServiceId = 0;
    @SerializedName("fare_after_discount")
    @Expose
    private String fareAfterDiscount;
    @SerializedName("checked")
    @Expose
    private boolean isChecked;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values go out: three strings, two floats, two ints, one string, then the checked
        // flag as a byte; the Parcel constructor below must read the same types in the same order.
        dest.writeString(this.description);
        dest.writeString(this.detailedDescription);
        dest.writeString(this.fareStartingFrom);
        dest.writeFloat(this.fare);
        dest.writeFloat(this.discount);
        dest.writeInt(this.id);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.fareAfterDiscount);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public AddOns(Parcel in) {
        // Reads back in writeToParcel's order; a nonzero final byte makes isChecked true.
        this.description = in.readString();
        this.detailedDescription = in.readString();
        this.fareStartingFrom = in.readString();
        this.fare = in.readFloat();
        this.discount = in.readFloat();
        this.id = in.readInt();
        this.ServiceId = in.readInt();
        this.fareAfterDiscount = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<AddOns> CREATOR = new Creator<AddOns>() {
        @Override
        public AddOns createFromParcel(Parcel source) {
            return new AddOns(source);
        }

        @Override
        public AddOns[] newArray(int size) {
            return new AddOns[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFare() {
        return fare;
    }

    public int getId() {
        return id;
    }

    public String getFareAfterDiscount() {
        return fareAfterDiscount;
    }

    public String getFareStartingFrom() {
        return fareStartingFrom;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getServiceId() {
        return ServiceId;
    }

    public void setServiceId(int serviceId) {
        ServiceId = serviceId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * No-arg constructor that Gson can use before setting fields from JSON.
     */
    public AddOns() {
    }

    // a discount percentage above zero means the item is discounted
    public boolean hasDiscount() {
        // For example a discount of 15 gives true, while 0 or a negative value gives false.
        return discount > 0;
    }

    // if 100% discount
    public boolean isTotalDiscount() {
        // Exact float comparison: 100 gives true and 99.5 gives false; any total discount also
        // makes hasDiscount true.
        return discount == 100;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setFare(float fare) {
        this.fare = fare;
    }

    public void setFareAfterDiscount(String fareAfterDiscount) {
        this.fareAfterDiscount = fareAfterDiscount;
    }

    public void setFareStartingFrom(String fareStartingFrom) {
        this.fareStartingFrom = fareStartingFrom;
    }

    public void setId(int id) {
        this.id = id;
    }
}
