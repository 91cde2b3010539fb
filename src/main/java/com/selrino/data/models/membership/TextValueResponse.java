package com.selrino.data.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A choice for a drop-down: the value sent to the server and the text shown. Two choices are
 * equal when their values are, and the drop-down shows the text.
 */
public class TextValueResponse {

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("text")
    private String text;

    public TextValueResponse() {
    }

    public TextValueResponse(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public TextValueResponse withValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextValueResponse)) return false;
        String otherValue = ((TextValueResponse) other).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
