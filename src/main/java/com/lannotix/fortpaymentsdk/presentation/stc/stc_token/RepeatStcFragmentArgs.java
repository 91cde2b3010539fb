/*
 * Parses the saved-number screen's arguments from a Bundle. Its private constructor is reached
 * only through fromBundle, which throws IllegalArgumentException unless both environment and
 * merchantReq are present, so the getters always return non-null values.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleCompat;
import androidx.navigation.NavArgs;

import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

/**
 * Arguments of the saved-number screen: environment and merchantReq, both required.
 */
public class RepeatStcFragmentArgs implements NavArgs {
    private final String environment;
    private final FortRequest merchantReq;

    private RepeatStcFragmentArgs(String environment, FortRequest merchantReq) {
        this.environment = environment;
        this.merchantReq = merchantReq;
    }

    @NonNull
    public static RepeatStcFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Needed before reading merchantReq so the Parcelable is rebuilt with this SDK's class
        // loader.
        bundle.setClassLoader(RepeatStcFragmentArgs.class.getClassLoader());
        String environment = bundle.getString("environment");
        // An empty environment string passes; only absence is rejected.
        if (environment == null) {
            throw new IllegalArgumentException("Required argument \"environment\" is missing and does not have an android:defaultValue");
        }
        // BundleCompat gives the typed read on every API level; null means absent.
        FortRequest merchantReq = BundleCompat.getParcelable(bundle, "merchantReq", FortRequest.class);
        if (merchantReq == null) {
            throw new IllegalArgumentException("Required argument \"merchantReq\" is missing and does not have an android:defaultValue");
        }
        return new RepeatStcFragmentArgs(environment, merchantReq);
    }

    @NonNull
    public String getEnvironment() {
        return environment;
    }

    @NonNull
    public FortRequest getMerchantReq() {
        return merchantReq;
    }
}
