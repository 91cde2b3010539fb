/*
 * Hands out the ParticipantSerializer singleton as the KSerializer for ParticipantInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ContactCompanion {

    public final KSerializer<ParticipantInfo> serializer() {
        return ParticipantSerializer.INSTANCE;
    }
}
