/*
 * Returns the ClientTokenResponseSerializer singleton as the KSerializer for MeetingSessionInfo
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MeetingSessionInfoSerializerProvider {
    public final KSerializer<MeetingSessionInfo> serializer() {
        return ClientTokenResponseSerializer.INSTANCE;
    }

}
