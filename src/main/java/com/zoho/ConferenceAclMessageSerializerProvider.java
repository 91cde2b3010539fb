package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceAclMessageSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ConferenceAclMessage> serializer() {
        return HandleUpdateConferenceACLResponseSerializer.INSTANCE;
    }

}
