package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ParticipantCompanion {

    public final KSerializer<IceDisconnectedState> serializer() {
        // Returns the AdditionalInfo3IceDisconnectedSerializer singleton, typed for
        // IceDisconnectedState.
        return AdditionalInfo3IceDisconnectedSerializer.INSTANCE;
    }
}
