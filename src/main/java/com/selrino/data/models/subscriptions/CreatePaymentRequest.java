/*
 * Carries the fields of a membership payment request: device UUID, membership plan id and
 * reference number. Gson writes them under the JSON keys given by @SerializedName. Parcelable
 * support lets the request pass between Android components, with planId, deviceId and
 * referenceNumber written and read in that fixed order.
 */
package com.selrino.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePaymentRequest implements Parcelable {
    @Expose
    @SerializedName("device_uuid")
    private String deviceId;
    /**
     * Primitive int, so an unset plan id is sent as 0 rather than omitted from the JSON.
     */
    @Expose
    @SerializedName("memberships_plan_id")
    private int planId;

    @Expose
    @SerializedName("reference_number")
    private String referenceNumber;

    public CreatePaymentRequest() {
    }

    /**
     * Mirrors writeToParcel: the int plan id first, then the two strings, in the same order.
     */
    public CreatePaymentRequest(Parcel in) {
        planId = in.readInt();
        deviceId = in.readString();
        referenceNumber = in.readString();
    }

    public static final Creator<CreatePaymentRequest> CREATOR = new Creator<CreatePaymentRequest>() {
        @Override
        public CreatePaymentRequest createFromParcel(Parcel in) {
            return new CreatePaymentRequest(in);
        }

        @Override
        public CreatePaymentRequest[] newArray(int size) {
            return new CreatePaymentRequest[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Plan id goes first as an int; the Parcel constructor depends on this exact order.
        dest.writeInt(planId);
        dest.writeString(deviceId);
        dest.writeString(referenceNumber);
    }
}
