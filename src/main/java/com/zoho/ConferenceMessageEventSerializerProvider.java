package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceMessageEventSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceMessageEvent> serializer() {
        return StopRingingAllResponseSerializer.INSTANCE;
    }

}
