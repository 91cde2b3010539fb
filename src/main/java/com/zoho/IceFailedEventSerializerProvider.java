/*
 * Returns the IceFailedInfoSerializer singleton as the KSerializer for IceFailedEvent values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class IceFailedEventSerializerProvider {
    public final KSerializer<IceFailedEvent> serializer() {
        return IceFailedInfoSerializer.INSTANCE;
    }

}
