package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ChatCompanion {

    /**
     * Returns the IceConnectedSerializer singleton on every call.
     */
    public final KSerializer<SignalingMessage> serializer() {
        return IceConnectedSerializer.INSTANCE;
    }
}
