package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MessageActionRequestCompanion {
    /**
     * MessageActionRequest is encoded and decoded by HandleUpdateGlobalPinResponseSerializer's
     * shared instance.
     */
    public final KSerializer<MessageActionRequest> serializer() {
        return HandleUpdateGlobalPinResponseSerializer.INSTANCE;
    }
}
