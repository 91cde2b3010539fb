/*
 * Returns the StartRingingResponseSerializer singleton as the KSerializer for StartRingingResponse
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StartRingingResponseSerializerProvider {
    public final KSerializer<StartRingingResponse> serializer() {
        return StartRingingResponseSerializer.INSTANCE;
    }

}
