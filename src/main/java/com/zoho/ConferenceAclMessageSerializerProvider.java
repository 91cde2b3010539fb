package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceAclMessageSerializerProvider {
    /**
     * Returns the serializer the plugin generates for ConferenceAclMessage.
     */
    public final KSerializer<ConferenceAclMessage> serializer() {
        return ConferenceAclMessage.Companion.serializer();
    }

}
