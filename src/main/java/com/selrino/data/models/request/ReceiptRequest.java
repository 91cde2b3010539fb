/*
 * Holds the name and e-mail address for a request's receipt and is filled by chained with*
 * setters, such as new ReceiptRequest().withFirstName(a).withEmail(b).
 */
package com.selrino.data.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where to e-mail a request's receipt, and the name to put on it.
 */
public class ReceiptRequest {

    /**
     * Each field stays null until its with* setter is called.
     */
    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Each with* setter changes this instance and returns it, so calls can chain in any order.
     */
    public ReceiptRequest withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public ReceiptRequest withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ReceiptRequest withEmail(String email) {
        this.email = email;
        return this;
    }
}
