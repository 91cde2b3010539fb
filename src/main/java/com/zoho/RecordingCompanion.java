/*
 * Hands out the UpdateClientTokenResponseSerializer singleton as the KSerializer typed for
 * UserAccessToken.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class RecordingCompanion {

    public final KSerializer<UserAccessToken> serializer() {
        return UpdateClientTokenResponseSerializer.INSTANCE;
    }
}
