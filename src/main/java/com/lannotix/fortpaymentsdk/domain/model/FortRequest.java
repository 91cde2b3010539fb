/*
 * Carries the merchant's request between activities as a Parcelable. writeToParcel writes the map
 * and then the flag as a byte, and the Parcel constructor reads them back in that order, so a new
 * field must go in the same place in both.
 */
package com.lannotix.fortpaymentsdk.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The merchant's payment request: the flat parameter map and whether the SDK shows its own
 * response page before handing the result back.
 */
public class FortRequest implements Parcelable {

    private Map<String, Object> requestMap = new HashMap<>();
    private boolean showResponsePage;

    public FortRequest() {
    }

    protected FortRequest(Parcel in) {
        // readMap fills the map made by the field initializer; map values must be types a Parcel
        // can write, or writeMap fails.
        in.readMap(requestMap, FortRequest.class.getClassLoader());
        showResponsePage = in.readByte() != 0;
    }

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    /**
     * Keeps the given map itself, so later changes to it show up in this request.
     */
    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }

    public boolean isShowResponsePage() {
        return showResponsePage;
    }

    public void setShowResponsePage(boolean showResponsePage) {
        this.showResponsePage = showResponsePage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(requestMap);
        dest.writeByte((byte) (showResponsePage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FortRequest> CREATOR = new Creator<FortRequest>() {
        @Override
        public FortRequest createFromParcel(Parcel in) {
            return new FortRequest(in);
        }

        @Override
        public FortRequest[] newArray(int size) {
            return new FortRequest[size];
        }
    };
}
