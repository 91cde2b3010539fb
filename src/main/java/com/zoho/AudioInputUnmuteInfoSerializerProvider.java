/*
 * Returns the AudioInputUnmuteInfoSerializer singleton as the KSerializer for AudioInputUnmuteInfo
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AudioInputUnmuteInfoSerializerProvider {
    public final KSerializer<AudioInputUnmuteInfo> serializer() {
        return AudioInputUnmuteInfoSerializer.INSTANCE;
    }

}
