package com.zoho;

import kotlinx.serialization.KSerializer;

public final class RTCPLogCompanion {
    /**
     * RTCPLog is encoded and decoded by RTCPLogSerializer's shared instance.
     */
    public final KSerializer<RTCPLog> serializer() {
        return RTCPLogSerializer.INSTANCE;
    }
}
