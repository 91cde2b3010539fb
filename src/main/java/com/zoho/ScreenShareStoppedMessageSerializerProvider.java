/*
 * Supplies the HandleScreenShareEndResponseSerializer singleton as the KSerializer used for
 * ScreenShareStoppedMessage values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ScreenShareStoppedMessageSerializerProvider {
    public final KSerializer<ScreenShareStoppedMessage> serializer() {
        return HandleScreenShareEndResponseSerializer.INSTANCE;
    }

}
