package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceActionEventSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceActionEvent> serializer() {
        return HandleUserOutResponseSerializer.INSTANCE;
    }

}
