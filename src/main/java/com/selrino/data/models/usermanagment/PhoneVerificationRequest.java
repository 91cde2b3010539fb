/*
 * Request body carrying a phone number, the OTP entered for it and the current_step value, which
 * Gson writes under phone_number, phone_otp and current_step. Here the phoneOTP field maps to
 * phone_otp, unlike the field of the same name in EmailVerificationRequest.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneVerificationRequest {

    @Expose
    @SerializedName("current_step")
    private String currentStep;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("phone_otp")
    private String phoneOTP;

    public String getCurrentStep() {
        return currentStep;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneOTP() {
        return phoneOTP;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneOTP(String phoneOTP) {
        this.phoneOTP = phoneOTP;
    }
}
