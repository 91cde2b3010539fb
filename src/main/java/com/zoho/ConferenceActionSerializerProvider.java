package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceActionSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceAction> serializer() {
        return StartRingingAllResponseSerializer.INSTANCE;
    }

}
