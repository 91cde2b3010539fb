package com.zoho;

import kotlinx.serialization.KSerializer;

public final class SessionStateCompanion {

    /**
     * Returns the HandleRemoveUserResponseSerializer singleton, typed for ConferenceUsers.
     */
    public final KSerializer<ConferenceUsers> serializer() {
        return HandleRemoveUserResponseSerializer.INSTANCE;
    }
}
