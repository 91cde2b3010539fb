/*
 * Supplies the HandleModifiedCoHostsResponseSerializer singleton as the KSerializer used for
 * HandleModifiedCoHostsResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleModifiedCoHostsResponseSerializerProvider {
    public final KSerializer<HandleModifiedCoHostsResponse> serializer() {
        return HandleModifiedCoHostsResponseSerializer.INSTANCE;
    }

}
