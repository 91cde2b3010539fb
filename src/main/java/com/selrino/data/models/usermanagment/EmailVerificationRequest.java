/*
 * Request body with current_step, email and a one-time code, which Gson writes under the keys
 * current_step, email and email_otp.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailVerificationRequest {

    @Expose
    @SerializedName("current_step")
    private String currentStep;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The field phoneOTP is serialized under email_otp, so getPhoneOTP and setPhoneOTP read and
     * write the value sent for that key.
     */
    @Expose
    @SerializedName("email_otp")
    private String phoneOTP;

    public String getCurrentStep() {
        return currentStep;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneOTP() {
        return phoneOTP;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneOTP(String phoneOTP) {
        this.phoneOTP = phoneOTP;
    }
}
