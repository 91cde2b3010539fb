package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OfferInfoSerializerProvider {
    /**
     * Returns the shared serializer field rather than building one per call.
     */
    public final KSerializer<OfferInfo> serializer() {
        return OfferInfoSerializer.serializer;
    }

}
