/*
 * Supplies the HandleShareRequestResponseSerializer singleton as the KSerializer used for
 * HandleShareRequestResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleShareRequestResponseSerializerProvider {
    public final KSerializer<HandleShareRequestResponse> serializer() {
        return HandleShareRequestResponseSerializer.INSTANCE;
    }

}
