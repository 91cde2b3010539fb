package com.lannotix.fortpaymentsdk.domain.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The flat parameter map the payment server answers with.
 */
public class SdkResponse implements Serializable {

    private Map<String, Object> responseMap = new HashMap<>();

    public Map<String, Object> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(Map<String, Object> responseMap) {
        this.responseMap = responseMap;
    }

    /**
     * response_code is a status of two digits followed by a message code of three; message code
     * "000" means the call succeeded.
     */
    public boolean isSuccess() {
        Object code = responseMap.get("response_code");
        return code != null && code.toString().endsWith("000");
    }
}
