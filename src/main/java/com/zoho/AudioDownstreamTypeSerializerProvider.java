/*
 * Returns the AudioDownstreamInfoSerializer singleton as the KSerializer for AudioDownstreamType
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AudioDownstreamTypeSerializerProvider {
    public final KSerializer<AudioDownstreamType> serializer() {
        return AudioDownstreamInfoSerializer.INSTANCE;
    }
}
