/*
 * Returns the HandleReplacedHostResponseSerializer singleton as the KSerializer for
 * HostChangeMessage values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HostChangeMessageSerializerProvider {
    public final KSerializer<HostChangeMessage> serializer() {
        return HandleReplacedHostResponseSerializer.INSTANCE;
    }

}
