package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleUpdateGlobalPinResponseCompanion {
    /**
     * HandleUpdateGlobalPinResponse is encoded and decoded by HandleUpdateGlobalPinResponseSerializer's
     * shared instance.
     */
    public final KSerializer<HandleUpdateGlobalPinResponse> serializer() {
        return HandleUpdateGlobalPinResponseSerializer.INSTANCE;
    }
}
