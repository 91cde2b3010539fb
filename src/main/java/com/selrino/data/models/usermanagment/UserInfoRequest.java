/*
 * Carries a user's first name, last name and a current_step value as a Gson request body, filled
 * through setters after the empty constructor; under Gson's default settings any field left null
 * is omitted from the JSON.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoRequest {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("current_step")
    @Expose
    private String currentStep;

    public UserInfoRequest() {}


    public String getCurrentStep() {
        return currentStep;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
