package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceEvent4SerializerProvider {
    /**
     * Returns the shared instance field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceEvent4> serializer() {
        return UserRemovedInGlobalPinResponseSerializer.INSTANCE;
    }

}
