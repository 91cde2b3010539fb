package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OptionCompanion {

    /**
     * Returns the RequestToJoinResponseSerializer singleton, typed for UserConferences.
     */
    public final KSerializer<UserConferences> serializer() {
        return RequestToJoinResponseSerializer.INSTANCE;
    }
}
