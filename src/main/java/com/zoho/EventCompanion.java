package com.zoho;

import kotlinx.serialization.KSerializer;

public final class EventCompanion {

    /**
     * Returns the HandleUserImageResponseSerializer singleton, typed for ConferenceMessage.
     */
    public final KSerializer<ConferenceMessage> serializer() {
        return HandleUserImageResponseSerializer.INSTANCE;
    }
}
