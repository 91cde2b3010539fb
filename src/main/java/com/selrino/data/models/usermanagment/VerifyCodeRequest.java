/*
 * Pairs a phone number with a pin for a Gson request body under the keys phone_number and pin. It
 * can also travel between Android components as a Parcelable, with CREATOR rebuilding it through
 * the Parcel constructor.
 */
package com.selrino.data.models.usermanagment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest implements Parcelable {
    @SerializedName("phone_number")
    @Expose
    private String phone;
    @SerializedName("pin")
    @Expose
    private String pin;

    public final static Parcelable.Creator<VerifyCodeRequest> CREATOR = new Creator<VerifyCodeRequest>() {

        @SuppressWarnings({
                "unchecked"
        })
        public VerifyCodeRequest createFromParcel(Parcel parcel) {
            return new VerifyCodeRequest(parcel);
        }

        public VerifyCodeRequest[] newArray(int size) {
            return (new VerifyCodeRequest[size]);
        }

    }
            ;

    /**
     * Reads phone and then pin, the same order writeToParcel writes them. readString returns null
     * wherever writeString stored a null.
     */
    public VerifyCodeRequest(Parcel in) {
        this.phone = in.readString();
        this.pin = in.readString();
    }

    public VerifyCodeRequest() {
    }

    public String getPhone() {
        return phone;
    }

    public String getPin() {
        return pin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phone);
        parcel.writeString(pin);

    }
}
