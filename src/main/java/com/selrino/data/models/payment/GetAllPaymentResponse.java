/*
 * Holds the payment methods returned under payment_methods together with the ID from
 * default_card_id. It copies both through a Parcel, writing the ID first and then the Payment
 * list, and the Parcel constructor reads them in that order.
 */
package com.selrino.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllPaymentResponse implements Parcelable {
    @Expose
    @SerializedName(value = "payment_methods")
    private List<Payment> payments;

    /**
     * The ID is a boxed Integer so it can be absent: it stays null when the JSON omits
     * default_card_id or sends null.
     */
    @Expose
    @SerializedName(value = "default_card_id")
    private Integer defualtMethodID = null;

    public Integer getDefualtMethodID() {
        return defualtMethodID;
    }

    public void setDefualtMethodID(Integer defualtMethodID) {
        this.defualtMethodID = defualtMethodID;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public GetAllPaymentResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null ID survives the round trip. The
        // readValue in the Parcel constructor must come before the list read to match this order.
        dest.writeValue(this.defualtMethodID);
        dest.writeTypedList(this.payments);
    }

    public GetAllPaymentResponse(Parcel in) {
        this.defualtMethodID = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each element is rebuilt by Payment.CREATOR, and a list that was written as null reads
        // back as null.
        this.payments = in.createTypedArrayList(Payment.CREATOR);
    }

    public static final Creator<GetAllPaymentResponse> CREATOR = new Creator<GetAllPaymentResponse>() {
        @Override
        public GetAllPaymentResponse createFromParcel(Parcel source) {
            return new GetAllPaymentResponse(source);
        }

        @Override
        public GetAllPaymentResponse[] newArray(int size) {
            return new GetAllPaymentResponse[size];
        }
    };
}
