/*
 * Holds a price quote that Gson fills from the JSON keys price, currency, localized_price and
 * message, and that an Android Parcel can carry between components. The with* methods set a field
 * on the same instance and return it, so calls can be chained, but they never build a copy. The
 * message field has no setter and neither non-parcel constructor sets it, so it gets a value only
 * from JSON or from a parcel.
 */
package com.selrino.data.models.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quote implements Parcelable {

    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("localized_price")
    private String localizedPrice;
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * No args constructor for use in serialization
     *
     */
    public Quote() {
    }

    /**
     * Sets three fields and leaves message null.
     */
    public Quote(double price, String currency, String localizedPrice) {
        this.price = price;
        this.currency = currency;
        this.localizedPrice = localizedPrice;
    }

    /**
     *
     * @return
     * The price
     */
    public double getPrice() {
        return price;
    }

    /**
     *
     * @param price
     * The price
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Changes this instance and returns it, so new Quote().withPrice(9.5).withCurrency(c) yields
     * one object with both fields set.
     */
    public Quote withPrice(double price) {
        this.price = price;
        return this;
    }

    /**
     *
     * @return
     * The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     *
     * @param currency
     * The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Quote withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     *
     * @return
     * The localizedPrice
     */
    public String getLocalizedPrice() {
        return localizedPrice;
    }

    /**
     *
     * @param localizedPrice
     * The localized_price
     */
    public void setLocalizedPrice(String localizedPrice) {
        this.localizedPrice = localizedPrice;
    }

    public Quote withLocalizedPrice(String localizedPrice) {
        this.localizedPrice = localizedPrice;
        return this;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the primitive price into a Double and tags each value with its type, so
        // the reader must call readValue for the same four values in this same order.
        dest.writeValue(this.price);
        dest.writeValue(this.currency);
        dest.writeValue(this.localizedPrice);
        dest.writeValue(this.message);
    }

    public Quote(Parcel in) {
        // The cast unboxes the Double that was read back, and the read order here mirrors
        // writeToParcel exactly.
        this.price = (double) in.readValue(double.class.getClassLoader());
        this.currency = (String) in.readValue(String.class.getClassLoader());
        this.localizedPrice = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>() {

        @Override
        public Quote createFromParcel(Parcel source) {
            return new Quote(source);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}
