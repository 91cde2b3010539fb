/*
 * Hands out the ParticipantsUpdateMessageSerializer singleton as the KSerializer for
 * ParticipantsUpdateMessage.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ParticipantsUpdateMessageCompanion {

    public final KSerializer<ParticipantsUpdateMessage> serializer() {
        return ParticipantsUpdateMessageSerializer.INSTANCE;
    }
}
