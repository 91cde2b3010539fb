/*
 * Hands out the GetParticipantsDetailsResponseSerializer singleton as the KSerializer for
 * GetParticipantsDetailsResponse.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class GetParticipantsDetailsResponseCompanion {

    public final KSerializer<GetParticipantsDetailsResponse> serializer() {
        return GetParticipantsDetailsResponseSerializer.INSTANCE;
    }
}
