package com.zoho;

import kotlinx.serialization.KSerializer;

public final class UserCompanion {

    /**
     * Returns the HandleDeniedShareRequestResponseSerializer singleton for ConferenceActionInfo2.
     */
    public final KSerializer<ConferenceActionInfo2> serializer() {
        return HandleDeniedShareRequestResponseSerializer.INSTANCE;
    }
}
