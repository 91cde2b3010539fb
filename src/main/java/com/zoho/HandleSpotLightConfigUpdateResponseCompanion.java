package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleSpotLightConfigUpdateResponseCompanion {
    /**
     * HandleSpotLightConfigUpdateResponse is encoded and decoded by SpotLightConfigUpdateResponseSerializer's shared
     * instance.
     */
    public final KSerializer<HandleSpotLightConfigUpdateResponse> serializer() {
        return SpotLightConfigUpdateResponseSerializer.INSTANCE;
    }
}
