/*
 * Holds a subscription offer as Gson reads it from JSON: a title, a subtitle, a list of item
 * strings and a list of Plan objects. It also implements Parcelable, so an instance can be passed
 * between Android components. For that to work, writeToParcel and the Parcel constructor must
 * handle the four fields in the same order: title, subtitle, items, plans.
 */
package com.selrino.data.models.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionResponse implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;


    @Expose
    @SerializedName("subtitle")
    private String subTitle;


    @Expose
    @SerializedName("items")
    private List<String> items;


    @Expose
    @SerializedName("plans")
    private List<Plan> plans;

    public List<String> getItems() {
        return items;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor below; changing one
        // without the other shifts every later value.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeStringList(this.items);
        // writeTypedList writes each Plan through that Plan's own writeToParcel, which is why the
        // reader needs Plan.CREATOR to rebuild the elements.
        dest.writeTypedList(this.plans);
    }

    public SubscriptionResponse() {
    }

    public SubscriptionResponse(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.items = in.createStringArrayList();
        // Rebuilds the plans list element by element with Plan.CREATOR; a list that was written as
        // null comes back as null.
        this.plans = in.createTypedArrayList(Plan.CREATOR);
    }

    public static final Creator<SubscriptionResponse> CREATOR = new Creator<SubscriptionResponse>() {
        @Override
        public SubscriptionResponse createFromParcel(Parcel source) {
            return new SubscriptionResponse(source);
        }

        @Override
        public SubscriptionResponse[] newArray(int size) {
            return new SubscriptionResponse[size];
        }
    };
}
