/*
 * Carries a trip receipt: totals, commission, currency, fare type, add-ons, meter, display
 * elements, the amount still due, accepted payment methods and an extra-cost invoice link, which
 * Gson maps from snake_case JSON keys. The Parcel constructor and writeToParcel walk the same
 * eleven fields in the same order, and the nested add-ons, meter, elements and payment methods go
 * through their own Parcelable code. Any field added here has to be written and read at the same
 * position in both methods, or every later value is read from the wrong bytes.
 */
package com.selrino.data.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrino.data.models.addons.AddOns;
import com.selrino.data.models.membership.SupportedPaymentMethods;
import com.selrino.data.models.meter.Meter;

import java.util.List;

public class Receipt implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * commission and total are float while totalDueAmount is double, and the parcel code writes
     * each one with the matching writeFloat or writeDouble.
     */
    @SerializedName("commission")
    @Expose
    private float commission;
    @SerializedName("total")
    @Expose
    private float total;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("fare_type")
    @Expose
    private String fareType;

    @SerializedName("add_ons")
    @Expose
    private List<AddOns> addOns;

    @SerializedName("meter")
    @Expose
    private Meter meter;

    @SerializedName("elements")
    @Expose
    private List<ReceiptElement> elements;

    /**
     * Kept separate from total, and nothing in this class derives one from the other.
     */
    @SerializedName("total_due_amount")
    @Expose
    private double totalDueAmount;

    @SerializedName("supported_payment_methods")
    @Expose
    private SupportedPaymentMethods paymentMethods;

    @SerializedName("additional_cost_invoice_url")
    @Expose
    private String additionalCostInvoiceUrl;

    public Receipt() {
    }

    public List<AddOns> getAddOns() {
        return addOns;
    }

    public String getAdditionalCostInvoiceUrl() {
        return additionalCostInvoiceUrl;
    }

    public float getCommission() {
        return commission;
    }

    public String getCurrency() {
        return currency;
    }

    public List<ReceiptElement> getElements() {
        return elements;
    }

    public String getFareType() {
        return fareType;
    }

    public int getId() {
        return id;
    }

    public Meter getMeter() {
        return meter;
    }

    public SupportedPaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public float getTotal() {
        return total;
    }

    public double getTotalDueAmount() {
        return totalDueAmount;
    }

    public void setAddOns(List<AddOns> addOns) {
        this.addOns = addOns;
    }

    public void setAdditionalCostInvoiceUrl(String additionalCostInvoiceUrl) {
        this.additionalCostInvoiceUrl = additionalCostInvoiceUrl;
    }

    public void setCommission(float commission) {
        this.commission = commission;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setElements(List<ReceiptElement> elements) {
        this.elements = elements;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeter(Meter meter) {
        this.meter = meter;
    }

    public void setPaymentMethods(SupportedPaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotalDueAmount(double totalDueAmount) {
        this.totalDueAmount = totalDueAmount;
    }

    public Receipt(Parcel in) {
        this.id = in.readInt();
        this.commission = in.readFloat();
        this.total = in.readFloat();
        this.currency = in.readString();
        this.fareType = in.readString();
        // createTypedArrayList rebuilds each entry with AddOns.CREATOR and pairs with
        // writeTypedList; a null list written there comes back as null, not as an empty list.
        this.addOns = in.createTypedArrayList(AddOns.CREATOR);
        // readParcelable needs the Meter class loader to find the stored class by name, and a null
        // meter written by writeParcelable reads back as null.
        this.meter = in.readParcelable(Meter.class.getClassLoader());
        this.elements = in.createTypedArrayList(ReceiptElement.CREATOR);
        // totalDueAmount sits between elements and paymentMethods in both methods; moving it in
        // only one of them shifts every later read.
        this.totalDueAmount = in.readDouble();
        this.paymentMethods = in.readParcelable(SupportedPaymentMethods.class.getClassLoader());
        this.additionalCostInvoiceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeFloat(this.commission);
        dest.writeFloat(this.total);
        dest.writeString(this.currency);
        dest.writeString(this.fareType);
        dest.writeTypedList(this.addOns);
        // flags is passed on, so the nested Parcelables see the same write flags as the receipt
        // itself.
        dest.writeParcelable(this.meter, flags);
        dest.writeTypedList(this.elements);
        dest.writeDouble(this.totalDueAmount);
        dest.writeParcelable(this.paymentMethods, flags);
        dest.writeString(this.additionalCostInvoiceUrl);
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
