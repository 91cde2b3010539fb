package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MemberCompanion {

    /**
     * Returns the HandleDeniedSpeakerRequestResponseSerializer singleton for ShareDeniedMessage.
     */
    public final KSerializer<ShareDeniedMessage> serializer() {
        return HandleDeniedSpeakerRequestResponseSerializer.INSTANCE;
    }
}
