/*
 * Holds one plan feature: a header, a details string and a list of content strings, filled by
 * Gson. Plan carries it through a Parcel by way of CREATOR, and writeToParcel and the Parcel
 * constructor handle the three fields in the same order.
 */
package com.selrino.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanFeatures implements Parcelable {

    public static final Creator<PlanFeatures> CREATOR = new Creator<PlanFeatures>() {
        @Override
        public PlanFeatures createFromParcel(Parcel source) {
            return new PlanFeatures(source);
        }

        @Override
        public PlanFeatures[] newArray(int size) {
            return new PlanFeatures[size];
        }
    };
    @SerializedName("header")
    @Expose
    private String header;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * Null when the JSON has no content key.
     */
    @SerializedName("content")
    @Expose
    private List<String> content;

    public PlanFeatures() {
    }

    public List<String> getContent() {
        return content;
    }

    public String getDetails() {
        return details;
    }

    public String getHeader() {
        return header;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.header);
        dest.writeString(this.details);
        // writeStringList writes a count, then each String. createStringArrayList reads that back
        // into a new ArrayList, and a null list, written as count -1, comes back as null.
        dest.writeStringList(this.content);
    }

    public PlanFeatures(Parcel in) {
        this.header = in.readString();
        this.details = in.readString();
        this.content = in.createStringArrayList();
    }
}
