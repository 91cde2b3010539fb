/*
 * Reads the OTP screen's mobile number from a Bundle through fromBundle, the only way to build one
 * since the constructor is private.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the OTP screen: the mobile number the OTP was sent to, required.
 */
public class StcPayFragmentArgs implements NavArgs {
    private final String mobileNumber;

    private StcPayFragmentArgs(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @NonNull
    public static StcPayFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(StcPayFragmentArgs.class.getClassLoader());
        String mobileNumber = bundle.getString("mobileNumber");
        // Only a missing or null value is rejected; an empty string passes.
        if (mobileNumber == null) {
            throw new IllegalArgumentException("Required argument \"mobileNumber\" is missing and does not have an android:defaultValue");
        }
        return new StcPayFragmentArgs(mobileNumber);
    }

    @NonNull
    public String getMobileNumber() {
        return mobileNumber;
    }
}
