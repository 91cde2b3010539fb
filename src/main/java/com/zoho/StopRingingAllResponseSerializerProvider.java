/*
 * Supplies the StopRingingAllResponseSerializer singleton as the KSerializer used for
 * StopRingingAllResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StopRingingAllResponseSerializerProvider {
    public final KSerializer<StopRingingAllResponse> serializer() {
        return StopRingingAllResponseSerializer.INSTANCE;
    }

}
