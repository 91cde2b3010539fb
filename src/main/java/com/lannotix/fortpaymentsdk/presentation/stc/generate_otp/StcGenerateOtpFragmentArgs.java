/*
 * Parses the OTP-generation screen's navigation arguments from a Bundle. The constructor is
 * private, so every instance comes from fromBundle, which has already checked both required keys;
 * that is why the two getters can be marked non-null.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleCompat;
import androidx.navigation.NavArgs;

import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

/**
 * Arguments of the OTP-generation screen: environment and merchantReq are required, isFromRepeat
 * defaults to false.
 */
public class StcGenerateOtpFragmentArgs implements NavArgs {
    private final String environment;
    private final FortRequest merchantReq;
    private final boolean isFromRepeat;

    private StcGenerateOtpFragmentArgs(String environment, FortRequest merchantReq, boolean isFromRepeat) {
        this.environment = environment;
        this.merchantReq = merchantReq;
        this.isFromRepeat = isFromRepeat;
    }

    @NonNull
    public static StcGenerateOtpFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Lets the Bundle unparcel FortRequest with this SDK's classes.
        bundle.setClassLoader(StcGenerateOtpFragmentArgs.class.getClassLoader());
        String environment = bundle.getString("environment");
        // Checked first, so a bundle missing both keys reports environment.
        if (environment == null) {
            throw new IllegalArgumentException("Required argument \"environment\" is missing and does not have an android:defaultValue");
        }
        // Null when the key is absent, which counts as missing.
        FortRequest merchantReq = BundleCompat.getParcelable(bundle, "merchantReq", FortRequest.class);
        if (merchantReq == null) {
            throw new IllegalArgumentException("Required argument \"merchantReq\" is missing and does not have an android:defaultValue");
        }
        // An absent isFromRepeat reads as false; it is the only optional key.
        return new StcGenerateOtpFragmentArgs(environment, merchantReq, bundle.getBoolean("isFromRepeat", false));
    }

    @NonNull
    public String getEnvironment() {
        return environment;
    }

    @NonNull
    public FortRequest getMerchantReq() {
        return merchantReq;
    }

    public boolean getIsFromRepeat() {
        return isFromRepeat;
    }
}
