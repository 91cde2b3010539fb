/*
 * Carries a device UUID string and a service ID string under the JSON keys device_uuid and
 * service_id. It passes both through a Parcel in that order.
 */
package com.selrino.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LannotixRequest implements Parcelable {
    /**
     * The Java name deviceId maps to the JSON key device_uuid, not device_id.
     */
    @Expose
    @SerializedName(value = "device_uuid")
    private String deviceId;

    @Expose
    @SerializedName(value = "service_id")
    private String serviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Both fields stay null until a setter runs or Gson fills them from JSON.
     */
    public LannotixRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // deviceId must be written before serviceId because the Parcel constructor reads the two
        // strings by position. Swapping the order on one side only would silently swap the two
        // values.
        dest.writeString(this.deviceId);
        dest.writeString(this.serviceId);
    }

    public LannotixRequest(Parcel in) {
        this.deviceId = in.readString();
        this.serviceId = in.readString();
    }

    public static final Creator<LannotixRequest> CREATOR = new Creator<LannotixRequest>() {
        @Override
        public LannotixRequest createFromParcel(Parcel source) {
            return new LannotixRequest(source);
        }

        @Override
        public LannotixRequest[] newArray(int size) {
            return new LannotixRequest[size];
        }
    };
}
