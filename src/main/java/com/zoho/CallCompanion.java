package com.zoho;

import kotlinx.serialization.KSerializer;

public final class CallCompanion {

    /**
     * Returns the HandleUpdateUserInfoResponseSerializer singleton, typed for
     * HandleUpdateUserInfoResponse.
     */
    public final KSerializer<HandleUpdateUserInfoResponse> serializer() {
        return HandleUpdateUserInfoResponseSerializer.INSTANCE;
    }
}
