package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceMessage2SerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceMessage2> serializer() {
        return HandleShareRequestResponseSerializer.INSTANCE;
    }

}
