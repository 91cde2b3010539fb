/*
 * Wraps a list of add-on ids that Gson sends under the JSON key performed_services and that can
 * travel inside a Parcel. writeToParcel and the Parcel constructor must agree on this single list
 * entry.
 */
package com.selrino.data.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddOnsReceiptRequest implements Parcelable {


    @SerializedName("performed_services")
    @Expose
    private List<Integer> addOnsIds;

    public AddOnsReceiptRequest() {
    }

    public List<Integer> getAddOnsIds() {
        return addOnsIds;
    }

    public void setAddOnsIds(List<Integer> addOnsIds) {
        this.addOnsIds = addOnsIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.addOnsIds);
    }

    public AddOnsReceiptRequest(Parcel in) {
        // A fresh ArrayList is created before readList fills it, so after unparcelling the field
        // is a non-null list, even though the no-arg constructor leaves it null.
        this.addOnsIds = new ArrayList<Integer>();
        in.readList(this.addOnsIds, Integer.class.getClassLoader());
    }

    public static final Creator<AddOnsReceiptRequest> CREATOR = new Creator<AddOnsReceiptRequest>() {
        @Override
        public AddOnsReceiptRequest createFromParcel(Parcel source) {
            return new AddOnsReceiptRequest(source);
        }

        @Override
        public AddOnsReceiptRequest[] newArray(int size) {
            return new AddOnsReceiptRequest[size];
        }
    };
}
