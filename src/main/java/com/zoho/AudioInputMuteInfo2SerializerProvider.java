/*
 * Returns the AudioInputMuteInfoSerializer singleton as the KSerializer for AudioInputMuteInfo
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AudioInputMuteInfo2SerializerProvider {
    public final KSerializer<AudioInputMuteInfo> serializer() {
        return AudioInputMuteInfoSerializer.INSTANCE;
    }

}
