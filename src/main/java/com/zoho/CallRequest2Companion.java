package com.zoho;

import kotlinx.serialization.KSerializer;

public final class CallRequest2Companion {
    /**
     * CallRequest2 is encoded and decoded by RTCPLogSerializer's shared instance.
     */
    public final KSerializer<CallRequest2> serializer() {
        return RTCPLogSerializer.INSTANCE;
    }
}
