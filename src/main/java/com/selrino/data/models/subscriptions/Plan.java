/*
 * Describes one plan parsed by Gson: an id, a name, two float amounts, a currency string, a nested
 * list of PlanFeatures and four colour strings. It is Parcelable using typed writes. writeToParcel
 * and the Parcel constructor handle the ten fields in one order, and the feature list travels
 * through PlanFeatures' own writeToParcel and CREATOR.
 */
package com.selrino.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Plan implements Parcelable {

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key total_before_discount fills this field, and the Java spelling matters only in
     * code. As a primitive float it stays 0.0f when the key is absent.
     */
    @SerializedName("total_before_discount")
    @Expose
    private float totalBefourDiscount;
    @SerializedName("total")
    @Expose
    private float total;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("features")
    @Expose
    private List<PlanFeatures> features;
    @SerializedName("primary_font_color")
    @Expose
    private String primaryFontColor;
    @SerializedName("secondary_font_color")
    @Expose
    private String secondaryFontColor;
    @SerializedName("primary_background_color")
    @Expose
    private String primaryBackgroundColor;
    @SerializedName("secondary_background_color")
    @Expose
    private String secondaryBackgroundColor;

    /**
     * Leaves the numbers at 0 and the strings and features list at null until Gson or the setters
     * fill them.
     */
    public Plan() {
    }

    public String getCurrency() {
        return currency;
    }

    public List<PlanFeatures> getFeatures() {
        return features;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryBackgroundColor() {
        return primaryBackgroundColor;
    }

    public String getPrimaryFontColor() {
        return primaryFontColor;
    }

    public String getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public String getSecondaryFontColor() {
        return secondaryFontColor;
    }

    public float getTotal() {
        return total;
    }

    /**
     * Boxes the primitive field into a Float, so the result is never null even though the return
     * type would allow it.
     */
    public Float getTotalBefourDiscount() {
        return totalBefourDiscount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFeatures(List<PlanFeatures> features) {
        this.features = features;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryBackgroundColor(String primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    public void setPrimaryFontColor(String primaryFontColor) {
        this.primaryFontColor = primaryFontColor;
    }

    public void setSecondaryBackgroundColor(String secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    public void setSecondaryFontColor(String secondaryFontColor) {
        this.secondaryFontColor = secondaryFontColor;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * The Float argument is unboxed into the primitive field, so it must not be null; passing null
     * throws NullPointerException here.
     */
    public void setTotalBefourDiscount(Float totalBefourDiscount) {
        this.totalBefourDiscount = totalBefourDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is what Plan(Parcel) reads back: int, String, two floats, String, typed
        // list, then four Strings.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.totalBefourDiscount);
        dest.writeFloat(this.total);
        dest.writeString(this.currency);
        // writeTypedList writes the element count, then each PlanFeatures through its
        // writeToParcel. A null list is written as count -1, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.features);
        dest.writeString(this.primaryFontColor);
        dest.writeString(this.secondaryFontColor);
        dest.writeString(this.primaryBackgroundColor);
        dest.writeString(this.secondaryBackgroundColor);
    }

    public Plan(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.totalBefourDiscount = in.readFloat();
        this.total = in.readFloat();
        this.currency = in.readString();
        // PlanFeatures.CREATOR rebuilds each element, and the result is a new ArrayList rather
        // than the list instance that was written.
        this.features = in.createTypedArrayList(PlanFeatures.CREATOR);
        this.primaryFontColor = in.readString();
        this.secondaryFontColor = in.readString();
        this.primaryBackgroundColor = in.readString();
        this.secondaryBackgroundColor = in.readString();
    }
}
