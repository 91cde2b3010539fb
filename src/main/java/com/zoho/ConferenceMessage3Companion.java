package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceMessage3Companion {
    /**
     * ConferenceMessage3 is encoded and decoded by StopRingingResponseSerializer's shared
     * instance.
     */
    public final KSerializer<ConferenceMessage3> serializer() {
        return StopRingingResponseSerializer.INSTANCE;
    }
}
