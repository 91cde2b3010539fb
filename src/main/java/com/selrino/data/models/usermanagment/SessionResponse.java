/*
 * Holds the server's answer for one step of a session flow: a uuid, the name of the next step, a
 * numeric OTP, a value sent under the email key, an is_mobile flag and a hint. Gson fills the
 * fields from JSON, and Parcelable lets the object travel between Android components.
 * writeToParcel and the Parcel constructor keep the same six-field order.
 */
package com.selrino.data.models.usermanagment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionResponse implements Parcelable {

    @Expose
    @SerializedName("uuid")
    private String uuid = null;

    @Expose
    @SerializedName("next_step")
    private String nextStep;

    /**
     * Held as an int, so a response with no otp key leaves it at 0.
     */
    @Expose
    @SerializedName("otp")
    private int otp;

    /**
     * The JSON key is email, but the field and its accessors are named value.
     */
    @Expose
    @SerializedName("email")
    private String value;


    /**
     * Starts true. Because the class has a no-argument constructor, Gson runs this initializer, so
     * a response without is_mobile leaves the flag true rather than false.
     */
    @Expose
    @SerializedName("is_mobile")
    private boolean isMobile = true;

    @Expose
    @SerializedName("hint")
    private String hint;

    public String getHint() {
        return hint;
    }

    public String getNextStep() {
        return nextStep;
    }

    public int getOtp() {
        return otp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValue() {
        return value;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.nextStep);
        dest.writeInt(this.otp);
        dest.writeString(this.value);
        // The flag is stored as a byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isMobile ? (byte) 1 : (byte) 0);
        dest.writeString(this.hint);
    }

    public SessionResponse() {
    }

    public SessionResponse(Parcel in) {
        this.uuid = in.readString();
        this.nextStep = in.readString();
        this.otp = in.readInt();
        this.value = in.readString();
        this.isMobile = in.readByte() != 0;
        this.hint = in.readString();
    }

    public static final Creator<SessionResponse> CREATOR = new Creator<SessionResponse>() {
        @Override
        public SessionResponse createFromParcel(Parcel source) {
            return new SessionResponse(source);
        }

        @Override
        public SessionResponse[] newArray(int size) {
            return new SessionResponse[size];
        }
    };
}
