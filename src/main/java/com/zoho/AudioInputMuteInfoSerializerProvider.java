/*
 * Gives out the AudioInputMuteInfoSerializer singleton as the KSerializer for AudioInputMuteInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AudioInputMuteInfoSerializerProvider {
    public final KSerializer<AudioInputMuteInfo> serializer() {
        return AudioInputMuteInfoSerializer.INSTANCE;
    }

}
