/*
 * Represents one sampled location fix for a metered request: coordinates, heading, speed,
 * accuracy, distance, a collection timestamp string and a didSend flag. Gson maps it to and from
 * JSON using the @SerializedName keys. As a Parcelable it is copied field by field in a fixed
 * order, and the Parcel constructor reads back in that same order. MeterRequest carries lists of
 * these points and relies on CREATOR to rebuild them.
 */
package com.selrino.data.models.meter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeterPoint implements Parcelable {
    /**
     * This is read from and written to the JSON key norbedor_id, not id.
     */
    @Expose
    @SerializedName(value = "norbedor_id")
    private int id;
    @Expose
    @SerializedName(value = "requestId")
    private int requestId;
    @Expose
    @SerializedName(value = "meter_type")
    private int meterType;
    @Expose
    @SerializedName(value = "lat")
    private double lat;
    @Expose
    @SerializedName(value = "lng")
    private double lng;
    @Expose
    @SerializedName(value = "distance")
    private float distance;
    @Expose
    @SerializedName(value = "heading")
    private float heading;
    @Expose
    @SerializedName(value = "speed")
    private float speed;
    @Expose
    @SerializedName(value = "accuracy")
    private float accuracy;
    /**
     * The timestamp is kept as a plain string; nothing here parses or checks its format.
     */
    @Expose
    @SerializedName(value = "collected_at")
    private String collectedAt;
    @Expose
    @SerializedName(value = "didSend")
    private boolean didSend;

    public MeterPoint() {
    }

    public boolean isDidSend() {
        return didSend;
    }

    public void setDidSend(boolean didSend) {
        this.didSend = didSend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getMeterType() {
        return meterType;
    }

    public void setMeterType(int meterType) {
        this.meterType = meterType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getCollectedAt() {
        return collectedAt;
    }

    public void setCollectedAt(String collectedAt) {
        this.collectedAt = collectedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is three ints, two doubles, four floats, one string and one byte.
        // MeterPoint(Parcel) must match it exactly, or every later value lands in the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.requestId);
        dest.writeInt(this.meterType);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.heading);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.accuracy);
        dest.writeString(this.collectedAt);
        // The flag is packed as a single byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.didSend ? (byte) 1 : (byte) 0);
    }

    public MeterPoint(Parcel in) {
        this.id = in.readInt();
        this.requestId = in.readInt();
        this.meterType = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readFloat();
        this.heading = in.readFloat();
        this.speed = in.readFloat();
        this.accuracy = in.readFloat();
        this.collectedAt = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true restores true and the 0
        // restores false.
        this.didSend = in.readByte() != 0;
    }

    /**
     * Parcel calls this for single points, and MeterRequest's createTypedArrayList calls it for
     * each element of a list.
     */
    public static final Creator<MeterPoint> CREATOR = new Creator<MeterPoint>() {
        @Override
        public MeterPoint createFromParcel(Parcel source) {
            return new MeterPoint(source);
        }

        @Override
        public MeterPoint[] newArray(int size) {
            return new MeterPoint[size];
        }
    };
}
