/*
 * Hands out the SetRemoteIceCandidatesResponseSerializer singleton as the KSerializer for
 * SetRemoteIceCandidatesResponse.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MessageCompanion {

    public final KSerializer<SetRemoteIceCandidatesResponse> serializer() {
        return SetRemoteIceCandidatesResponseSerializer.INSTANCE;
    }
}
