/*
 * Request body carrying an email address together with the current_step value. Gson writes the two
 * fields under the keys current_step and email, and nothing here checks or fills in either value.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailRequest {

    @Expose
    @SerializedName("current_step")
    private String currentStep;

    @Expose
    @SerializedName("email")
    private String email;

    public String getCurrentStep() {
        return currentStep;
    }

    public String getEmail() {
        return email;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
