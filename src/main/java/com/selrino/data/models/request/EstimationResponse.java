/*
 * Holds a price estimate: an id, minimum and maximum amounts, currency, the maximum including VAT,
 * a discount percentage and the discounted maximum as text, which Gson reads from JSON and which
 * can be carried in Parcels. isTotalDiscount derives a flag from the discount. The parcel methods
 * write and read the seven fields in a shared order that puts discount last.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstimationResponse implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * min and max are whole ints, unlike the float maximumWithVat.
     */
    @SerializedName("minimum")
    @Expose
    private int min;
    @SerializedName("maximum")
    @Expose
    private int max;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * Read and written by getMaximumWithRatio and setMaximumWithRatio, and no ratio is applied to
     * it.
     */
    @SerializedName("maximum_with_vat")
    @Expose
    private float maximumWithVat;

    @SerializedName("discount_percentage")
    private float discount;

    /**
     * Held as a string, unlike the float maximumWithVat, so it is stored as received and never
     * computed here from maximumWithVat and discount.
     */
    @SerializedName("maximum_with_vat_after_discount")
    @Expose
    private String maximumWithVatAfterDiscount;

    public EstimationResponse() {
    }

    public String getCurrency() {
        return currency;
    }

    public float getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public int getMax() {
        return max;
    }

    public float getMaximumWithRatio() {
        return maximumWithVat;
    }

    public String getMaximumWithVatAfterDiscount() {
        return maximumWithVatAfterDiscount;
    }

    public int getMin() {
        return min;
    }

    public boolean isTotalDiscount() {
        // Uses exact float equality: a discount of 100.0 gives true, 99.5 gives false, and the
        // default 0 gives false.
        return this.discount == 100;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMaximumWithRatio(float maximumWithRatio) {
        this.maximumWithVat = maximumWithRatio;
    }

    public void setMaximumWithVatAfterDiscount(String maximumWithVatAfterDiscount) {
        this.maximumWithVatAfterDiscount = maximumWithVatAfterDiscount;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
        dest.writeString(this.currency);
        dest.writeFloat(this.maximumWithVat);
        dest.writeString(this.maximumWithVatAfterDiscount);
        // discount is written last even though it is declared before maximumWithVatAfterDiscount,
        // and the constructor reads it last as well.
        dest.writeFloat(this.discount);
    }

    public EstimationResponse(Parcel in) {
        this.id = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
        this.currency = in.readString();
        this.maximumWithVat = in.readFloat();
        this.maximumWithVatAfterDiscount = in.readString();
        this.discount = in.readFloat();
    }

    public static final Creator<EstimationResponse> CREATOR = new Creator<EstimationResponse>() {
        @Override
        public EstimationResponse createFromParcel(Parcel source) {
            return new EstimationResponse(source);
        }

        @Override
        public EstimationResponse[] newArray(int size) {
            return new EstimationResponse[size];
        }
    };
}
