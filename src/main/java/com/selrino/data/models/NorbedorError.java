package com.selrino.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error delivered to every failure callback: an HTTP status or app code with a message. Also read
 * by Gson from an error body such as {"code":422,"message":"...","force_payment":true}.
 */
public class NorbedorError {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Set when a request needs payment before it can go ahead; null when the body has no such key.
     */
    @Expose
    @SerializedName("force_payment")
    private Boolean forcePayment;

    public NorbedorError() {
    }

    public NorbedorError(int code) {
        this.code = code;
    }

    public NorbedorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getForcePayment() {
        return forcePayment;
    }

    public void setForcePayment(Boolean forcePayment) {
        this.forcePayment = forcePayment;
    }

    /**
     * Sets the message and returns this error, so it can be built in one expression.
     */
    public NorbedorError withMessage(String message) {
        this.message = message;
        return this;
    }
}
