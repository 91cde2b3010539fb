/*
 * Supplies the HandleCancelledSpeakerRequestResponseSerializer singleton as the KSerializer used
 * for HandleCancelledSpeakerRequestResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleCancelledSpeakerRequestSerializerProvider {
    public final KSerializer<HandleCancelledSpeakerRequestResponse> serializer() {
        return HandleCancelledSpeakerRequestResponseSerializer.INSTANCE;
    }

}
