package com.lannotix.fortpaymentsdk.callbacks;

import java.util.Map;

public interface FortInterfaces {

    /**
     * The end of one payment: the merchant's request parameters and the server's response
     * parameters (empty when the user cancelled before any answer).
     */
    interface OnTnxProcessed {
        void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);
    }
}
