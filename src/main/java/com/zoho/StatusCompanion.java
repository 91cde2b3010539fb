/*
 * Hands out the ClosedInfoSerializer singleton as the KSerializer for ClosedState.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StatusCompanion {

    public final KSerializer<ClosedState> serializer() {
        return ClosedInfoSerializer.INSTANCE;
    }
}
