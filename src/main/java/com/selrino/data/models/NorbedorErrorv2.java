/*
 * Holds the JSON errors key as one string, set through the constructor and with only a getter.
 */
package com.selrino.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NorbedorErrorv2 {
    @SerializedName("errors")
    @Expose
    private String errorMsg;

    public NorbedorErrorv2(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
