/*
 * Holds a rating and free-text notes that Gson maps from the rating and notes keys. The object
 * also travels between components as a Parcelable, which is the form Request uses for its provider
 * and user reviews.
 */
package com.selrino.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewRequest implements Parcelable {

    /**
     * Rebuilds a review through the Parcel constructor, which must read rating and then notes, the
     * order in which writeToParcel writes them.
     */
    public static final Creator<ReviewRequest> CREATOR = new Creator<ReviewRequest>() {
        @Override
        public ReviewRequest createFromParcel(Parcel in) {
            return new ReviewRequest(in);
        }

        @Override
        public ReviewRequest[] newArray(int size) {
            return new ReviewRequest[size];
        }
    };
    /**
     * A missing rating key leaves 0, and the code enforces no range on the value.
     */
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("notes")
    @Expose
    private String notes;

    public ReviewRequest() {}

    public ReviewRequest(Parcel in) {
        rating = in.readInt();
        notes = in.readString();
    }

    public String getNotes() {
        return notes;
    }

    public int getRating() {
        return rating;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeString(notes);
    }
}
