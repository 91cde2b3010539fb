/*
 * Supplies the HandleUpdateConferenceTitleResponseSerializer singleton as the KSerializer used for
 * HandleUpdateConferenceTitleResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleUpdateConferenceTitleResponseSerializerProvider {
    public final KSerializer<HandleUpdateConferenceTitleResponse> serializer() {
        return HandleUpdateConferenceTitleResponseSerializer.INSTANCE;
    }

}
