package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ActionMessageRequestSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ActionMessageRequest> serializer() {
        return HandleParticipantLimitExceededResponseSerializer.INSTANCE;
    }

}
