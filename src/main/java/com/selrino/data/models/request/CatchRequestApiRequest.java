/*
 * Wraps one string that is sent under the JSON key response, and carries it in a Parcel by writing
 * and reading that single string.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatchRequestApiRequest implements Parcelable {

    /**
     * The value is passed through unchanged, and no allowed values are checked here.
     */
    @Expose
    @SerializedName("response")
    private String response;

    /**
     * No args constructor for use in serialization
     *
     */
    public CatchRequestApiRequest() {
    }

    /**
     *
     * @return
     * The response
     */
    public String getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.response);
    }

    /**
     * Reads the one string that writeToParcel stored; a null response stays null.
     */
    public CatchRequestApiRequest(Parcel in) {
        this.response = in.readString();
    }

    /**
     * CREATOR lets Android rebuild the object from a Parcel, and newArray sizes arrays of it.
     */
    public static final Creator<CatchRequestApiRequest> CREATOR = new Creator<CatchRequestApiRequest>() {
        @Override
        public CatchRequestApiRequest createFromParcel(Parcel source) {
            return new CatchRequestApiRequest(source);
        }

        @Override
        public CatchRequestApiRequest[] newArray(int size) {
            return new CatchRequestApiRequest[size];
        }
    };
}
