/*
 * Request body that Gson serializes with the keys phone_number, app_hash_key and current_step.
 * Callers fill each value through its setter, and nothing here checks or formats the number.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneRequest {
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Sent as app_hash_key alongside the phone number; the value is passed through unchanged,
     * whatever the caller supplies.
     */
    @Expose
    @SerializedName("app_hash_key")
    private String appHashKey;

    @Expose
    @SerializedName("current_step")
    private String currentStep;

    public String getAppHashKey() {
        return appHashKey;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAppHashKey(String appHashKey) {
        this.appHashKey = appHashKey;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
