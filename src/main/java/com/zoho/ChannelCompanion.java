package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {

    public final KSerializer<HandleInvalidParticipantResponse> serializer() {
        // Returns the HandleInvalidParticipantResponseSerializer singleton, typed for
        // HandleInvalidParticipantResponse.
        return HandleInvalidParticipantResponseSerializer.INSTANCE;
    }
}
