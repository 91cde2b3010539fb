/*
 * Request body that Gson serializes to a single current_step key, whose value callers set through
 * the setter before sending.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentStepRequest {
    @Expose
    @SerializedName("current_step")
    private String currentStep;

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }
}
