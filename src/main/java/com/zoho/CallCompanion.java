package com.zoho;

import kotlinx.serialization.KSerializer;

public final class CallCompanion {

    /**
     * Returns the HandleApprovedShareRequestResponseSerializer singleton, typed for
     * ConferenceEvent.
     */
    public final KSerializer<ConferenceEvent> serializer() {
        return HandleUpdateUserInfoResponseSerializer.INSTANCE;
    }
}
