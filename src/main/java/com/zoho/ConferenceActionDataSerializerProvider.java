package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceActionDataSerializerProvider {
    /**
     * Returns the shared serializer field rather than building one per call.
     */
    public final KSerializer<ConferenceActionData> serializer() {
        return HandleModifiedCoHostsResponseSerializer.INSTANCE;
    }

}
