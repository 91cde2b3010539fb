/*
 * Wraps a list of MeterPoint samples under the JSON key points and passes the list through a
 * Parcel. Each element is written by MeterPoint's own writeToParcel and read back through
 * MeterPoint.CREATOR.
 */
package com.selrino.data.models.meter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeterRequest implements Parcelable {
    @Expose
    @SerializedName(value = "points")
    List<MeterPoint> points;

    public MeterRequest() {
    }

    public List<MeterPoint> getPoints() {
        return points;
    }

    public void setPoints(List<MeterPoint> points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and comes back as null from createTypedArrayList, so
        // a null list and an empty list stay distinct after the round trip.
        dest.writeTypedList(this.points);
    }

    public MeterRequest(Parcel in) {
        this.points = in.createTypedArrayList(MeterPoint.CREATOR);
    }

    public static final Creator<MeterRequest> CREATOR = new Creator<MeterRequest>() {
        @Override
        public MeterRequest createFromParcel(Parcel source) {
            return new MeterRequest(source);
        }

        @Override
        public MeterRequest[] newArray(int size) {
            return new MeterRequest[size];
        }
    };
}
