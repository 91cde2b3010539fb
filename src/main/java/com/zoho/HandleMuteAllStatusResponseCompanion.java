package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleMuteAllStatusResponseCompanion {
    /**
     * HandleMuteAllStatusResponse is encoded and decoded by HandleMuteAllStatusResponseSerializer's
     * shared instance.
     */
    public final KSerializer<HandleMuteAllStatusResponse> serializer() {
        return HandleMuteAllStatusResponseSerializer.INSTANCE;
    }
}
