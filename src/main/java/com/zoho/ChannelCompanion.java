package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {

    public final KSerializer<ConferenceSessionEvent> serializer() {
        // Returns the HandleInvalidParticipantResponseSerializer singleton, typed for
        // ConferenceSessionEvent.
        return HandleInvalidParticipantResponseSerializer.INSTANCE;
    }
}
