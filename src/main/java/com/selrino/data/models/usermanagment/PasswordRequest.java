/*
 * Request body pairing a password with the current_step value, which Gson writes under the keys
 * current_step and password.
 */
package com.selrino.data.models.usermanagment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordRequest {

    /**
     * The Java field is also spelled current_step, so its accessors are getCurrent_step and
     * setCurrent_step rather than the camel-case form the other request classes use.
     */
    @Expose
    @SerializedName("current_step")
    private String current_step;

    @Expose
    @SerializedName("password")
    private String password;

    public String getCurrent_step() {
        return current_step;
    }

    public String getPassword() {
        return password;
    }

    public void setCurrent_step(String current_step) {
        this.current_step = current_step;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
