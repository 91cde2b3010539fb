/*
 * Holds the last latitude, longitude and eta as doubles, filled by Gson from last_lat, last_lng
 * and eta, and carried between Android components as a Parcel.
 */
package com.selrino.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderLocation implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads the doubles in the order
     * writeToParcel writes them.
     */
    public static final Creator<ProviderLocation> CREATOR
            = new Creator<ProviderLocation>() {
        public ProviderLocation createFromParcel(Parcel in) {
            return new ProviderLocation(in);
        }

        public ProviderLocation[] newArray(int size) {
            return new ProviderLocation[size];
        }
    };
    @Expose
    @SerializedName("last_lat")
    private double lat;
    @Expose
    @SerializedName("last_lng")
    private double lng;
    @Expose
    @SerializedName("eta")
    private double eta;

    public ProviderLocation() {
    }

    public double getEta() {
        return eta;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setEta(double eta) {
        this.eta = eta;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is lat, lng, eta; the Parcel constructor reads three doubles in the same sequence,
        // so adding a field means changing both.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.eta);
    }

    public ProviderLocation(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.eta = in.readDouble();
    }
}
