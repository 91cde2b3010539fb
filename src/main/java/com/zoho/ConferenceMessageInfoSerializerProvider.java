package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceMessageInfoSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceMessageInfo> serializer() {
        return StartRingingResponseSerializer.INSTANCE;
    }

}
