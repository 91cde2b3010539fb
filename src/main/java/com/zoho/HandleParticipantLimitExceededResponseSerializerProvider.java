/*
 * Supplies the HandleParticipantLimitExceededResponseSerializer singleton as the KSerializer used
 * whenever HandleParticipantLimitExceededResponse values are encoded.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleParticipantLimitExceededResponseSerializerProvider {
    public final KSerializer<HandleParticipantLimitExceededResponse> serializer() {
        return HandleParticipantLimitExceededResponseSerializer.INSTANCE;
    }

}
