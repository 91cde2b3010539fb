/*
 * Builds a FortRequest for the payment SDK from a server LannotixResponse. The response values are
 * copied into a string-keyed map under the SDK's parameter names, and the request is set to show
 * the SDK's response page.
 */
package com.selrino.utility;

import android.text.TextUtils;

import com.selrino.data.models.subscriptions.LannotixResponse;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

import java.util.HashMap;
import java.util.Map;

public class LannotixUtility {

    public static FortRequest initFortRequest(LannotixResponse lannoTixResponse) {
        FortRequest fortRequest = new FortRequest();
        fortRequest.setShowResponsePage(true);
        fortRequest.setRequestMap(collectRequestMap(lannoTixResponse));

        return fortRequest;
    }

    /**
     * Adds only non-empty values, so null or "" fields are left out of the map instead of being
     * sent blank.
     */
    private static void putValue(String key, String value, Map<String, Object> map) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static Map<String, Object> collectRequestMap(LannotixResponse response) {
        Map<String, Object> map = new HashMap<>();

        // Falls back to "AUTHORIZATION" only when the command is null; an empty command is dropped
        // by putValue, not replaced.
        putValue("command", response.getCommand() != null ? response.getCommand() : "AUTHORIZATION", map);
        putValue("customer_email", response.getCustomerEmail(), map);
        // String.valueOf never returns an empty string (a null object gives "null"), so amount is
        // always added.
        putValue("amount", String.valueOf(response.getIsoTotal()), map);
        putValue("language", response.getLanguage(), map);
        putValue("merchant_reference", response.getMerchantReference(), map);
        putValue("eci", response.getEci(), map);
        putValue("order_description", response.getOrderDescription(), map);
        putValue("sdk_token", response.getSdkToken(), map);
        putValue("token_name", response.getToken(), map);
        putValue("settlement_reference", response.getSettlementReference(), map);
        putValue("merchant_extra", response.getMerchantExtra(), map);
        putValue("merchant_extra1", response.getMerchantExtra1(), map);
        putValue("merchant_extra2", response.getMerchantExtra2(), map);
        putValue("merchant_extra3", response.getMerchantExtra3(), map);

        // Replace the "~" in the currency returned by the API with SAR.
        putValue("currency", response.getIsoCurrency().replace("~", Constants.KEY_LANNOTIX_CURRENCY), map);

        return map;
    }

}
