/*
 * Hands out the HandleUserInResponseSerializer singleton as the KSerializer for ConferenceMember.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class TokenCompanion {

    public final KSerializer<ConferenceMember> serializer() {
        return HandleUserInResponseSerializer.INSTANCE;
    }
}
