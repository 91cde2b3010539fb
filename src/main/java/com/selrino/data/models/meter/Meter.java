/*
 * Holds the fare terms for a metered trip as Gson maps them from JSON: numeric base, per-km and
 * per-minute rates, distance and duration, their display strings and a discount percentage. As a
 * Parcelable it is copied between Android components, where writeToParcel and the Parcel
 * constructor must visit all eleven fields in the same order and with the same types, because a
 * Parcel carries no field names.
 */
package com.selrino.data.models.meter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meter implements Parcelable {
    @Expose
    @SerializedName(value = "distance")
    private float distance;

    @Expose
    @SerializedName(value = "duration")
    private float duration;

    @Expose
    @SerializedName(value = "base")
    private double base;

    @Expose
    @SerializedName(value = "per_km")
    private double perKm;

    @Expose
    @SerializedName(value = "per_minute")
    private double perMinute;

    @Expose
    @SerializedName(value = "formatted_base")
    private String formattedBase;

    @Expose
    @SerializedName(value = "formatted_per_km")
    private String formattedPerKm;

    @Expose
    @SerializedName(value = "formatted_per_minute")
    private String formattedPerMinute;

    /**
     * Gson can use the no-argument constructor, so this "100" stays when the JSON has no
     * fare_after_discount key; the Parcel constructor overwrites it with whatever was written,
     * null included.
     */
    @Expose
    @SerializedName("fare_after_discount")
    private String fareAfterDiscount = "100";

    @Expose
    @SerializedName(value = "fare_starting_from")
    private String fareStartingFrom;

    @SerializedName(value = "discount_percentage")
    private float discount;

    public double getBase() {
        return base;
    }

    public void setBase(double base) {
        this.base = base;
    }

    public void setPerKm(double perKm) {
        this.perKm = perKm;
    }

    public void setPerMinute(double perMinute) {
        this.perMinute = perMinute;
    }



    public double getPerKm() {
        return perKm;
    }

    public double getPerMinute() {
        return perMinute;
    }


    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }


    public String getFormattedBase() {
        return formattedBase;
    }

    public String getFormattedPerKm() {
        return formattedPerKm;
    }

    public String getFormattedPerMinute() {
        return formattedPerMinute;
    }

    public String getFareAfterDiscount() {
        return fareAfterDiscount;
    }

    public String getFareStartingFrom() {
        return fareStartingFrom;
    }

    /**
     * True only for a strictly positive percentage: 0 or any negative value gives false, and 12.5
     * gives true.
     */
    public boolean hasDiscount() {
        return discount > 0;
    }

    /**
     * Leaves the numbers at zero and the strings null, except fareAfterDiscount.
     */
    public Meter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: three doubles, three floats, then five strings with
        // fareAfterDiscount ahead of formattedPerMinute. Reordering one side without the other
        // shifts every later value.
        dest.writeDouble(this.base);
        dest.writeDouble(this.perKm);
        dest.writeDouble(this.perMinute);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.duration);
        dest.writeFloat(this.discount);
        dest.writeString(this.formattedBase);
        dest.writeString(this.formattedPerKm);
        dest.writeString(this.fareAfterDiscount);
        dest.writeString(this.formattedPerMinute);
        dest.writeString(this.fareStartingFrom);
    }

    /**
     * Reads each field with the same type and in the same position that writeToParcel used.
     */
    public Meter(Parcel in) {
        this.base = in.readDouble();
        this.perKm = in.readDouble();
        this.perMinute = in.readDouble();
        this.distance = in.readFloat();
        this.duration = in.readFloat();
        this.discount = in.readFloat();
        this.formattedBase = in.readString();
        this.formattedPerKm = in.readString();
        this.fareAfterDiscount = in.readString();
        this.formattedPerMinute = in.readString();
        this.fareStartingFrom = in.readString();
    }

    /**
     * Android uses this to rebuild single Meter objects and arrays of them from a Parcel.
     */
    public static final Creator<Meter> CREATOR = new Creator<Meter>() {
        @Override
        public Meter createFromParcel(Parcel source) {
            return new Meter(source);
        }

        @Override
        public Meter[] newArray(int size) {
            return new Meter[size];
        }
    };
}
