/*
 * Supplies the StartRingingAllResponseSerializer singleton as the KSerializer used for
 * StartRingingAllResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StartRingingAllResponseSerializerProvider {
    public final KSerializer<StartRingingAllResponse> serializer() {
        return StartRingingAllResponseSerializer.INSTANCE;
    }

}
