package com.zoho;

import kotlinx.serialization.KSerializer;

public final class EventCompanion {

    /**
     * Returns the HandleUserImageResponseSerializer singleton, typed for HandleUserImageResponse.
     */
    public final KSerializer<HandleUserImageResponse> serializer() {
        return HandleUserImageResponseSerializer.INSTANCE;
    }
}
