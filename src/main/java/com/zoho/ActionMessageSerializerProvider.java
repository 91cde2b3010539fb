package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ActionMessageSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<ActionMessage> serializer() {
        return HandleLayoutSwitchSerializer.INSTANCE;
    }

}
