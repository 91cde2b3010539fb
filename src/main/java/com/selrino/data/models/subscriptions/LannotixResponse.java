/*
 * Carries a flat record of 33 values that Gson reads from the JSON keys named in each
 * SerializedName: three ints, one double and 29 Strings. The class is Parcelable, so an instance
 * can be written into an Android Parcel and rebuilt from it. writeToParcel and the Parcel
 * constructor walk all 33 fields in one fixed order, and the two must stay in step. Values arrive
 * through Gson, the all-arguments constructor, plain setters or chainable with-methods, and all of
 * these mutate the same object. Only getIsoCurrency and getLanguage change what they return,
 * supplying a default when the stored value is empty.
 */
package com.selrino.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class LannotixResponse implements Parcelable {

    /**
     * Android's Parcelable contract looks up this static field by name to rebuild instances.
     * createFromParcel passes the Parcel to the Parcel constructor, and newArray returns an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<LannotixResponse> CREATOR = new Creator<LannotixResponse>() {
        @Override
        public LannotixResponse createFromParcel(Parcel source) {
            return new LannotixResponse(source);
        }

        @Override
        public LannotixResponse[] newArray(int size) {
            return new LannotixResponse[size];
        }
    };
    /**
     * Gson fills each field from the JSON key in its SerializedName, not from the Java name, so
     * renaming a field is harmless but changing the key string stops that field from being filled.
     * Expose only matters on a Gson instance built to exclude unannotated fields; every field here
     * carries it, so none is skipped either way.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("command")
    @Expose
    private String command;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * isoTotal is an int kept apart from the double total, and no code in this class derives one
     * from the other, so a caller that changes one must set the other itself.
     */
    @SerializedName("iso_total")
    @Expose
    private int isoTotal;
    /**
     * Stored as received, which may be null, empty or contain the character ~. getIsoCurrency
     * normalises it only on read; the setter, the with-method and writeToParcel all keep the raw
     * value.
     */
    @SerializedName("iso_currency")
    @Expose
    private String isoCurrency;
    @SerializedName("total")
    @Expose
    private double total;
    /**
     * Stored as received; a null or empty value is replaced by the device locale's language only
     * inside getLanguage.
     */
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("customer_email")
    @Expose
    private String customerEmail;
    @SerializedName("merchant_reference")
    @Expose
    private String merchantReference;
    @SerializedName("sdk_token")
    @Expose
    private String sdkToken;
    @SerializedName("eci")
    @Expose
    private String eci;
    @SerializedName("order_description")
    @Expose
    private String orderDescription;
    @SerializedName("customer_ip")
    @Expose
    private String customerIp;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("settlement_reference")
    @Expose
    private String settlementReference;
    @SerializedName("merchant_extra")
    @Expose
    private String merchantExtra;
    @SerializedName("merchant_extra1")
    @Expose
    private String merchantExtra1;
    @SerializedName("merchant_extra2")
    @Expose
    private String merchantExtra2;
    @SerializedName("merchant_extra3")
    @Expose
    private String merchantExtra3;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("national_id_photo")
    @Expose
    private String nationalIdPhoto;
    @SerializedName("registration_photo")
    @Expose
    private String registrationPhoto;
    @SerializedName("summary")
    @Expose
    private String summary;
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
     * Unlike the other keys this one is camelCase, so the JSON must carry exactly packageName for
     * Gson to fill it.
     */
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("remember_me")
    @Expose
    private String rememberMe;
    /**
     * This field and paymentMethod are filled only by Gson, their setters or the Parcel
     * constructor; the all-arguments constructor and the with-methods never touch them.
     */
    @SerializedName("membership_initiation_id")
    @Expose
    private String membershipInitiationId;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;

    /**
     * Rebuilds an instance from data written by writeToParcel, reading the 33 values back in
     * exactly the order they were written. Reading one out of order shifts every later field onto
     * the wrong value, and where a String lands in an int or double slot the cast throws
     * ClassCastException.
     */
    public LannotixResponse(Parcel in) {
        // readValue returns the Integer that writeValue boxed from this int field, and the (int)
        // cast unboxes it; userId and isoTotal follow the same path.
        this.id = (int) in.readValue(Long.class.getClassLoader());
        this.command = (String) in.readValue(String.class.getClassLoader());
        this.userId = (int) in.readValue(Long.class.getClassLoader());
        this.isoTotal = (int) in.readValue(int.class.getClassLoader());
        this.isoCurrency = (String) in.readValue(String.class.getClassLoader());
        // total comes back as the Double boxed by writeValue and is unboxed by the (double) cast.
        this.total = (double) in.readValue(double.class.getClassLoader());
        this.language = (String) in.readValue(String.class.getClassLoader());
        this.phoneNumber = (String) in.readValue(String.class.getClassLoader());
        this.customerEmail = (String) in.readValue(String.class.getClassLoader());
        this.merchantReference = (String) in.readValue(String.class.getClassLoader());
        this.sdkToken = (String) in.readValue(String.class.getClassLoader());
        this.eci = (String) in.readValue(String.class.getClassLoader());
        this.orderDescription = (String) in.readValue(String.class.getClassLoader());
        this.customerIp = (String) in.readValue(String.class.getClassLoader());
        this.customerName = (String) in.readValue(String.class.getClassLoader());
        this.settlementReference = (String) in.readValue(String.class.getClassLoader());
        this.merchantExtra = (String) in.readValue(String.class.getClassLoader());
        this.merchantExtra1 = (String) in.readValue(String.class.getClassLoader());
        this.merchantExtra2 = (String) in.readValue(String.class.getClassLoader());
        this.merchantExtra3 = (String) in.readValue(String.class.getClassLoader());
        this.token = (String) in.readValue(String.class.getClassLoader());
        this.nationalIdPhoto = (String) in.readValue(String.class.getClassLoader());
        this.registrationPhoto = (String) in.readValue(String.class.getClassLoader());
        this.summary = (String) in.readValue(String.class.getClassLoader());
        this.primaryFontColor = (String) in.readValue(String.class.getClassLoader());
        this.secondaryFontColor = (String) in.readValue(String.class.getClassLoader());
        this.primaryBackgroundColor = (String) in.readValue(String.class.getClassLoader());
        this.secondaryBackgroundColor = (String) in.readValue(String.class.getClassLoader());
        this.packageName = (String) in.readValue(String.class.getClassLoader());
        this.currency = (String) in.readValue(String.class.getClassLoader());
        this.rememberMe = (String) in.readValue(String.class.getClassLoader());
        // These last two reads must stay last, matching the final two writes in writeToParcel; a
        // new field has to be appended at the same position on both sides.
        this.membershipInitiationId = (String) in.readValue(String.class.getClassLoader());
        this.paymentMethod = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Leaves every field at its default: 0 for the ints, 0.0 for total and null for each String.
     * In that state getIsoCurrency still returns SAR and getLanguage returns the locale language,
     * while every other getter returns the default unchanged.
     */
    public LannotixResponse() {
    }

    /**
     * Assigns 31 of the 33 fields in parameter order, and membershipInitiationId and paymentMethod
     * stay null. Most parameters are consecutive Strings, so two swapped arguments still compile
     * and silently land in the wrong fields; callers must follow the exact order shown.
     */
    public LannotixResponse(int id, String command, int userId, int isoTotal, String isoCurrency, double total, String language, String phoneNumber, String customerEmail, String merchantReference, String sdkToken, String eci, String orderDescription, String customerIp, String customerName, String settlementReference, String merchantExtra, String merchantExtra1, String merchantExtra2, String merchantExtra3, String token, String nationalIdPhoto, String registrationPhoto, String summary, String primaryFontColor, String secondaryFontColor, String primaryBackgroundColor, String secondaryBackgroundColor, String packageName, String currency, String rememberMe) {
        this.id=id;
        this.command=command;
        this.userId=userId;
        this.isoTotal=isoTotal;
        this.isoCurrency=isoCurrency;
        this.total=total;
        this.language=language;
        this.phoneNumber=phoneNumber;
        this.customerEmail=customerEmail;
        this.merchantReference=merchantReference;
        this.sdkToken=sdkToken;
        this.eci=eci;
        this.orderDescription=orderDescription;
        this.customerIp=customerIp;
        this.customerName=customerName;
        this.settlementReference=settlementReference;
        this.merchantExtra=merchantExtra;
        this.merchantExtra1=merchantExtra1;
        this.merchantExtra2=merchantExtra2;
        this.merchantExtra3=merchantExtra3;
        this.token=token;
        this.nationalIdPhoto=nationalIdPhoto;
        this.registrationPhoto=registrationPhoto;
        this.summary=summary;
        this.primaryFontColor=primaryFontColor;
        this.secondaryFontColor=secondaryFontColor;
        this.primaryBackgroundColor=primaryBackgroundColor;
        this.secondaryBackgroundColor=secondaryBackgroundColor;
        this.packageName=packageName;
        this.currency=currency;
        this.rememberMe=rememberMe;
    }

    /**
     * Getters return the stored value unchanged, null included; only getIsoCurrency and
     * getLanguage below substitute a default.
     */
    public String getCommand() {
        return command;
    }

    /**
     * currency is a separate field from isoCurrency and gets no default, so it can be null while
     * getIsoCurrency returns SAR.
     */
    public String getCurrency() {
        return currency;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerIp() {
        return customerIp;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEci() {
        return eci;
    }

    public int getId() {
        return id;
    }
    /**
     * Never returns null or an empty string. A null or empty isoCurrency yields the literal SAR,
     * and any other value is returned with each ~ replaced.
     */
    public String getIsoCurrency() {
        if(!TextUtils.isEmpty(isoCurrency)) {
            // String.replace swaps every occurrence, not just the first: ~ gives SAR, ~~ gives
            // SARSAR, and a value without ~ such as USD comes back unchanged.
            return isoCurrency.replace("~", "SAR");
        }else
            return "SAR";
    }

    public int getIsoTotal() {
        return isoTotal;
    }

    /**
     * A non-empty stored language is returned as is. For null or empty, the current default
     * Locale's language code is used, for example en when the device locale is English, so the
     * result can change with device settings.
     */
    public String getLanguage() {
        if(!TextUtils.isEmpty(language))
            return language;
        else
            return Locale.getDefault().getLanguage();
    }

    public String getMembershipInitiationId() {
        return membershipInitiationId;
    }

    public String getMerchantExtra() {
        return merchantExtra;
    }

    public String getMerchantExtra1() {
        return merchantExtra1;
    }

    public String getMerchantExtra2() {
        return merchantExtra2;
    }

    public String getMerchantExtra3() {
        return merchantExtra3;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public String getNationalIdPhoto() {
        return nationalIdPhoto;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getPrimaryBackgroundColor() {
        return primaryBackgroundColor;
    }

    public String getPrimaryFontColor() {
        return primaryFontColor;
    }

    public String getRegistrationPhoto() {
        return registrationPhoto;
    }

    public String getRememberMe() {
        return rememberMe;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public String getSecondaryFontColor() {
        return secondaryFontColor;
    }

    public String getSettlementReference() {
        return settlementReference;
    }

    public String getSummary() {
        return summary;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returned as stored; no rounding is applied and there is no link to isoTotal.
     */
    public double getTotal() {
        return total;
    }
    public int getUserId() {
        return userId;
    }

    /**
     * Setters assign without any validation; the with-methods further down do the same assignment
     * but return this for chaining.
     */
    public void setCommand(String command) {
        this.command = command;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerIp(String customerIp) {
        this.customerIp = customerIp;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEci(String eci) {
        this.eci = eci;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the raw value, including null, empty or ~, and the default is applied later in
     * getIsoCurrency. So after setIsoCurrency(null), reading it back yields SAR, not null.
     */
    public void setIsoCurrency(String isoCurrency) {
        this.isoCurrency = isoCurrency;
    }

    public void setIsoTotal(int isoTotal) {
        this.isoTotal = isoTotal;
    }

    /**
     * Stores the raw value; after setLanguage with an empty string, getLanguage yields the device
     * locale language rather than an empty result.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMembershipInitiationId(String membershipInitiationId) {
        this.membershipInitiationId = membershipInitiationId;
    }

    public void setMerchantExtra(String merchantExtra) {
        this.merchantExtra = merchantExtra;
    }

    public void setMerchantExtra1(String merchantExtra1) {
        this.merchantExtra1 = merchantExtra1;
    }

    public void setMerchantExtra2(String merchantExtra2) {
        this.merchantExtra2 = merchantExtra2;
    }

    public void setMerchantExtra3(String merchantExtra3) {
        this.merchantExtra3 = merchantExtra3;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setNationalIdPhoto(String nationalIdPhoto) {
        this.nationalIdPhoto = nationalIdPhoto;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrimaryBackgroundColor(String primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    public void setPrimaryFontColor(String primaryFontColor) {
        this.primaryFontColor = primaryFontColor;
    }

    public void setRegistrationPhoto(String registrationPhoto) {
        this.registrationPhoto = registrationPhoto;
    }

    public void setRememberMe(String rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSecondaryBackgroundColor(String secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    public void setSecondaryFontColor(String secondaryFontColor) {
        this.secondaryFontColor = secondaryFontColor;
    }

    public void setSettlementReference(String settlementReference) {
        this.settlementReference = settlementReference;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * There is no check on sign or range, so any double, including NaN, is kept and written to the
     * Parcel as is.
     */
    public void setTotal(double total) {
        this.total = total;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Each with-method mutates this object and returns the same reference, not a copy. For
     * example, new LannotixResponse().withId(5).withTotal(10.5) yields one instance with id 5 and
     * total 10.5, and any other reference to it sees both changes.
     */
    public LannotixResponse withCommand(String command) {
        this.command = command;
        return this;
    }

    public LannotixResponse withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public LannotixResponse withCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
        return this;
    }

    public LannotixResponse withCustomerIp(String customerIp) {
        this.customerIp = customerIp;
        return this;
    }

    public LannotixResponse withCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public LannotixResponse withEci(String eci) {
        this.eci = eci;
        return this;
    }

    public LannotixResponse withId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Like setIsoCurrency, this keeps the raw value; the SAR default appears only through
     * getIsoCurrency.
     */
    public LannotixResponse withIsoCurrency(String isoCurrency) {
        this.isoCurrency = isoCurrency;
        return this;
    }

    public LannotixResponse withIsoTotal(int isoTotal) {
        this.isoTotal = isoTotal;
        return this;
    }

    /**
     * Keeps the raw value; the locale fallback happens only in getLanguage.
     */
    public LannotixResponse withLanguage(String language) {
        this.language = language;
        return this;
    }

    public LannotixResponse withMerchantExtra(String merchantExtra) {
        this.merchantExtra = merchantExtra;
        return this;
    }

    public LannotixResponse withMerchantExtra1(String merchantExtra1) {
        this.merchantExtra1 = merchantExtra1;
        return this;
    }

    public LannotixResponse withMerchantExtra2(String merchantExtra2) {
        this.merchantExtra2 = merchantExtra2;
        return this;
    }

    public LannotixResponse withMerchantExtra3(String merchantExtra3) {
        this.merchantExtra3 = merchantExtra3;
        return this;
    }

    public LannotixResponse withMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    public LannotixResponse withNationalIdPhoto(String nationalIdPhoto) {
        this.nationalIdPhoto = nationalIdPhoto;
        return this;
    }

    public LannotixResponse withOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
        return this;
    }

    public LannotixResponse withPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public LannotixResponse withPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public LannotixResponse withPrimaryBackgroundColor(String primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
        return this;
    }

    public LannotixResponse withPrimaryFontColor(String primaryFontColor) {
        this.primaryFontColor = primaryFontColor;
        return this;
    }

    public LannotixResponse withRegistrationPhoto(String registrationPhoto) {
        this.registrationPhoto = registrationPhoto;
        return this;
    }

    public LannotixResponse withSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
        return this;
    }

    public LannotixResponse withSecondaryBackgroundColor(String secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
        return this;
    }

    public LannotixResponse withSecondaryFontColor(String secondaryFontColor) {
        this.secondaryFontColor = secondaryFontColor;
        return this;
    }

    public LannotixResponse withSettlementReference(String settlementReference) {
        this.settlementReference = settlementReference;
        return this;
    }

    public LannotixResponse withSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public LannotixResponse withToken(String token) {
        this.token = token;
        return this;
    }

    public LannotixResponse withTotal(double total) {
        this.total = total;
        return this;
    }
    /**
     * membershipInitiationId and paymentMethod are set only through setMembershipInitiationId and
     * setPaymentMethod, which return void, so they cannot sit inside a chain like this one.
     */
    public LannotixResponse withUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Returns 0 because only boxed numbers and Strings are written into the Parcel, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match LannotixResponse(Parcel) field for field. writeValue writes a type tag
     * before each value, so null Strings are read back as null. The raw isoCurrency and language
     * fields are written, not the getter results with defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue autoboxes id, userId and isoTotal to Integer and total to Double, and the
        // Parcel constructor's casts unbox them. Changing a field's Java type therefore means
        // changing this write and the matching cast together.
        dest.writeValue(this.id);
        dest.writeValue(this.command);
        dest.writeValue(this.userId);
        dest.writeValue(this.isoTotal);
        dest.writeValue(this.isoCurrency);
        dest.writeValue(this.total);
        dest.writeValue(this.language);
        dest.writeValue(this.phoneNumber);
        dest.writeValue(this.customerEmail);
        dest.writeValue(this.merchantReference);
        dest.writeValue(this.sdkToken);
        dest.writeValue(this.eci);
        dest.writeValue(this.orderDescription);
        dest.writeValue(this.customerIp);
        dest.writeValue(this.customerName);
        dest.writeValue(this.settlementReference);
        dest.writeValue(this.merchantExtra);
        dest.writeValue(this.merchantExtra1);
        dest.writeValue(this.merchantExtra2);
        dest.writeValue(this.merchantExtra3);
        dest.writeValue(this.token);
        dest.writeValue(this.nationalIdPhoto);
        dest.writeValue(this.registrationPhoto);
        dest.writeValue(this.summary);
        dest.writeValue(this.primaryFontColor);
        dest.writeValue(this.secondaryFontColor);
        dest.writeValue(this.primaryBackgroundColor);
        dest.writeValue(this.secondaryBackgroundColor);
        dest.writeValue(this.packageName);
        dest.writeValue(this.currency);
        dest.writeValue(this.rememberMe);
        dest.writeValue(this.membershipInitiationId);
        dest.writeValue(this.paymentMethod);
    }
}
