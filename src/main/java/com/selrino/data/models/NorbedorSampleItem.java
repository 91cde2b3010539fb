/*
 * Item with an id, title, attr string and selection flag, filled by Gson from the JSON keys id,
 * name, icon_url and isSelected, and passed between Android components as a Parcel.
 */
package com.selrino.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NorbedorSampleItem implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String title;
    @SerializedName("icon_url")
    @Expose
    private String attr;
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;
    /**
     * Writes id, title, attr, then isSelected; the Parcel constructor must read in this same
     * order, or every later value is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.attr);
        // The flag goes out as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this to rebuild single instances through the Parcel constructor and to allocate
     * typed arrays.
     */
    public static final Creator<NorbedorSampleItem> CREATOR = new Creator<NorbedorSampleItem>() {
        @Override
        public NorbedorSampleItem createFromParcel(Parcel source) {
            return new NorbedorSampleItem(source);
        }

        @Override
        public NorbedorSampleItem[] newArray(int size) {
            return new NorbedorSampleItem[size];
        }
    };

    public NorbedorSampleItem(int id, String title, String attr, boolean isSelected) {
        this.id = id;
        this.title = title;
        this.attr = attr;
        this.isSelected = isSelected;
    }

    public NorbedorSampleItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.attr = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public String getAttr() {
        return attr;
    }

    /**
     * No-arg constructor that Gson can call before it sets fields from JSON.
     */
    public NorbedorSampleItem() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }
}
