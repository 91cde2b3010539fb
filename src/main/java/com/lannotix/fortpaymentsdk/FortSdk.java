package com.lannotix.fortpaymentsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager;
import com.lannotix.fortpaymentsdk.callbacks.FortCallback;
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse;
import com.lannotix.fortpaymentsdk.presentation.init.InitSecureConnActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry point for merchants: starts a payment and reports its end to their callback.
 */
public class FortSdk {

    public static final String EXTRA_SDK_RESPONSE = "sdkResp";
    static final String PREFS = "fort_sdk";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_ENVIRONMENT = "environment";

    private static FortSdk instance;

    private FortSdk() {
    }

    public static synchronized FortSdk getInstance() {
        if (instance == null) {
            instance = new FortSdk();
        }
        return instance;
    }

    /**
     * The id the merchant's server asks the payment server for an SDK token with; made once and
     * kept for the installation.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The payment server URL of the last payment started, where error logs go.
     */
    public static String getEnvironment(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ENVIRONMENT, null);
    }

    /**
     * Opens the payment screens for fortRequest against the server at environment. The result
     * comes back to the activity's onActivityResult under requestCode, which must pass it to
     * callbackManager; the manager then calls callback.
     */
    public void registerCallback(Activity activity, FortRequest fortRequest, String environment, int requestCode,
                                 FortCallBackManager callbackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed callback) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ENVIRONMENT, environment).apply();
        ((FortCallback) callbackManager).registerCallback(requestCode, (code, resultCode, data) -> {
            deliver(fortRequest, resultCode, data, callback);
            return true;
        });
        InitSecureConnActivity.Companion.start(activity, environment, fortRequest, showLoading, requestCode);
    }

    /**
     * No response means the user left before the server answered.
     */
    private static void deliver(FortRequest fortRequest, int resultCode, Intent data,
                                FortInterfaces.OnTnxProcessed callback) {
        SdkResponse response = data == null ? null : (SdkResponse) data.getSerializableExtra(EXTRA_SDK_RESPONSE);
        Map<String, Object> request = fortRequest.getRequestMap();
        if (response == null) {
            callback.onCancel(request, new HashMap<>());
        } else if (resultCode == Activity.RESULT_OK && response.isSuccess()) {
            callback.onSuccess(request, response.getResponseMap());
        } else {
            callback.onFailure(request, response.getResponseMap());
        }
    }
}
