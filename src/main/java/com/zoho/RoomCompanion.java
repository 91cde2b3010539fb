package com.zoho;

import kotlinx.serialization.KSerializer;

public final class RoomCompanion {

    /**
     * Returns the HandleAllocatedIPDetailsResponseSerializer singleton for
     * ConferenceActionMessage.
     */
    public final KSerializer<ConferenceActionMessage2> serializer() {
        return HandleAllocatedIPDetailsResponseSerializer.INSTANCE;
    }
}
