package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OfferInfoSerializerProvider {
    /**
     * Returns the serializer the plugin generates for OfferInfo.
     */
    public final KSerializer<OfferInfo> serializer() {
        return OfferInfo.Companion.serializer();
    }

}
