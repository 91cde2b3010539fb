package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ParticipantCompanion {

    public final KSerializer<IceDisconnectedState> serializer() {
        // Returns the serializer the plugin generates for IceDisconnectedState.
        return IceDisconnectedState.Companion.serializer();
    }
}
