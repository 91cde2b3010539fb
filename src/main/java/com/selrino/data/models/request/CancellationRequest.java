/*
 * Holds the data sent when a request is cancelled: a reason, a status, a description and a custom
 * reason, under the JSON keys cancellation_reason, status, cancellation_reason_desc and
 * custom_cancel_reason. All four fields are strings, and the object can also travel in a Parcel
 * through CREATOR.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancellationRequest implements Parcelable {

    @Expose
    @SerializedName("cancellation_reason")
    private String reason;
    /**
     * status is a plain string and this class checks no allowed values, so whatever the caller
     * sets is sent.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @SerializedName("cancellation_reason_desc")
    @Expose
    private String description;
    @SerializedName("custom_cancel_reason")
    @Expose
    private String customCancelReason;

    /**
     * Every field starts null until a setter or Gson fills it.
     */
    public CancellationRequest() {
    }

    public String getCustomCancelReason() {
        return customCancelReason;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public void setCustomCancelReason(String customCancelReason) {
        this.customCancelReason = customCancelReason;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
        // This write order must match the Parcel constructor: reason, status, description, then custom reason.
        dest.writeString(this.reason);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeString(this.customCancelReason);
    }

    /**
     * A null string written by writeString reads back as null here, so unset fields stay unset
     * after a round trip.
     */
    public CancellationRequest(Parcel in) {
        this.reason = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.customCancelReason = in.readString();
    }

    public static final Creator<CancellationRequest> CREATOR = new Creator<CancellationRequest>() {
        @Override
        public CancellationRequest createFromParcel(Parcel source) {
            return new CancellationRequest(source);
        }

        @Override
        public CancellationRequest[] newArray(int size) {
            return new CancellationRequest[size];
        }
    };
}
