/*
 * Returns the HandleConferenceEndResponseSerializer singleton as the KSerializer for
 * ConferenceEndInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ConferenceEndInfoSerializerProvider {
    public final KSerializer<ConferenceEndInfo> serializer() {
        return HandleConferenceEndResponseSerializer.INSTANCE;
    }

}
