package com.zoho;

import kotlinx.serialization.KSerializer;

public final class GlobalSettings2SerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<GlobalSettings2> serializer() {
        return GlobalSettingsResponseSerializer.INSTANCE;
    }

}
