package com.zoho;

import kotlinx.serialization.KSerializer;

public final class SessionStateCompanion {

    /**
     * Returns the HandleRemoveUserResponseSerializer singleton, typed for HandleRemoveUserResponse.
     */
    public final KSerializer<HandleRemoveUserResponse> serializer() {
        return HandleRemoveUserResponseSerializer.INSTANCE;
    }
}
