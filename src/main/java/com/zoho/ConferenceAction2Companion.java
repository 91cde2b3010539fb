package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceAction2Companion {
    /**
     * ConferenceAction2 is encoded and decoded by SpotLightConfigUpdateResponseSerializer's shared
     * instance.
     */
    public final KSerializer<ConferenceAction2> serializer() {
        return SpotLightConfigUpdateResponseSerializer.INSTANCE;
    }
}
