package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StopRingingResponseCompanion {
    /**
     * StopRingingResponse is encoded and decoded by StopRingingResponseSerializer's shared
     * instance.
     */
    public final KSerializer<StopRingingResponse> serializer() {
        return StopRingingResponseSerializer.INSTANCE;
    }
}
