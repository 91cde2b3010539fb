package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ChatCompanion {

    /**
     * Returns the IceConnectedStateSerializer singleton on every call.
     */
    public final KSerializer<IceConnectedState> serializer() {
        return IceConnectedStateSerializer.INSTANCE;
    }
}
