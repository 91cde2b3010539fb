/*
 * Describes one display line of a receipt: a label, an amount already held as text, whether the
 * line is bold, a text color string and an info string. Gson reads these from JSON, and the object
 * can be carried in Parcels. Receipt rebuilds lists of these lines through CREATOR.
 */
package com.selrino.data.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptElement implements Parcelable {


    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * The JSON key bold maps to fontStyle, so true means bold, and isFontStyle returns it.
     */
    @SerializedName("bold")
    @Expose
    private boolean fontStyle;
    /**
     * The color arrives as a string and is stored as given; nothing here parses it.
     */
    @SerializedName("color")
    @Expose
    private String textColor;
    @SerializedName("info")
    @Expose
    private String info;


    public ReceiptElement(){}

    public String getAmount() {
        return amount;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isFontStyle() {
        return fontStyle;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFontStyle(boolean fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.amount);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.fontStyle ? (byte) 1 : (byte) 0);
        dest.writeString(this.textColor);
        dest.writeString(this.info);
    }

    public ReceiptElement(Parcel in) {
        this.name = in.readString();
        this.amount = in.readString();
        // Any nonzero byte reads as true, so the 1 written above restores bold and the 0 restores
        // plain.
        this.fontStyle = in.readByte() != 0;
        this.textColor = in.readString();
        this.info = in.readString();
    }

    public static final Creator<ReceiptElement> CREATOR = new Creator<ReceiptElement>() {
        @Override
        public ReceiptElement createFromParcel(Parcel source) {
            return new ReceiptElement(source);
        }

        @Override
        public ReceiptElement[] newArray(int size) {
            return new ReceiptElement[size];
        }
    };
}
