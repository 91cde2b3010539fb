/*
 * Error payload that Gson fills from the JSON keys code, errors and message, or that is built in
 * code from a message alone.
 */
package com.selrino.data.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Within this package the simple name Error refers to this class, not to java.lang.Error.
 */
public class Error {

    @SerializedName("code")
    @Expose
    private int errorCode;
    @SerializedName("errors")
    @Expose
    private List<ErrorItem> errors = null;
    @SerializedName("message")
    @Expose
    private String businessErrorMessage;



    public String getBusinessErrorMessage() {
        return businessErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<ErrorItem> getErrors() {
        return errors;
    }

    public void setBusinessErrorMessage(String businessErrorMessage) {
        this.businessErrorMessage = businessErrorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrors(List<ErrorItem> errors) {
        this.errors = errors;
    }

    public Error(String errorMsg) {
        // Sets only the message; errorCode stays 0 and errors stays null.
        businessErrorMessage=errorMsg;
    }

    public Error() {
    }
}
