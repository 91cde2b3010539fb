/*
 * Describes one stored card: a nullable numeric ID, a token, a card number string, an icon URL and
 * two flags keyed default_card and isSelected. Gson maps it from JSON, and GetAllPaymentResponse
 * holds a list of these cards. Parcel copying follows the fixed order in writeToParcel, which
 * Payment(Parcel) reads back step for step.
 */
package com.selrino.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment implements Parcelable {
    /**
     * The ID is a boxed Integer, so a missing or null id in the JSON stays null instead of
     * becoming 0.
     */
    @Expose
    @SerializedName(value = "id")
    private Integer id;

    @Expose
    @SerializedName(value = "token")
    private String token;

    @Expose
    @SerializedName(value = "card_number")
    private String cardNumber;

    @Expose
    @SerializedName(value = "default_card")
    private boolean isDefault;

    @Expose
    @SerializedName(value = "card_icon_url")
    private String cardURL;

    /**
     * Like the other exposed fields, this is serialized under the key isSelected, so the selection
     * state is part of the JSON form too.
     */
    @Expose
    @SerializedName(value = "isSelected")
    private boolean isSelected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCardURL() {
        return cardURL;
    }

    public void setCardURL(String cardURL) {
        this.cardURL = cardURL;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Payment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer so that a null id round-trips. The strings may also
        // be null, and both booleans are packed as bytes holding 1 or 0.
        dest.writeValue(this.id);
        dest.writeString(this.token);
        dest.writeString(this.cardNumber);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardURL);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public Payment(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.token = in.readString();
        this.cardNumber = in.readString();
        this.isDefault = in.readByte() != 0;
        this.cardURL = in.readString();
        // Any non-zero byte becomes true, and each read mirrors the write at the same position in
        // writeToParcel.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
