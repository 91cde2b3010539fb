package com.selrino.data.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of an error body's "errors" list: the field it concerns and what is wrong with it.
 */
public class ErrorItem {

    @SerializedName("field")
    @Expose
    private String field;
    @SerializedName("message")
    @Expose
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
