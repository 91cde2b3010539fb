/*
 * Supplies the HandleUserOutResponseSerializer singleton as the KSerializer used for
 * HandleUserOutResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleUserOutResponseSerializerProvider {
    public final KSerializer<HandleUserOutResponse> serializer() {
        return HandleUserOutResponseSerializer.INSTANCE;
    }

}
