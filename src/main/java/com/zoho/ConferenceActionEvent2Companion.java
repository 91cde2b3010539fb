package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceActionEvent2Companion {
    /**
     * ConferenceActionEvent2 is encoded and decoded by HandleMuteAllStatusResponseSerializer's
     * shared instance.
     */
    public final KSerializer<ConferenceActionEvent2> serializer() {
        return HandleMuteAllStatusResponseSerializer.INSTANCE;
    }
}
