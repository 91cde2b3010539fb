package com.zoho;

import kotlinx.serialization.KSerializer;

public final class LayoutCompanion {

    /**
     * Returns the AudioMuteAllResponseSerializer singleton, typed for AudioMuteAllResponse.
     */
    public final KSerializer<AudioMuteAllResponse> serializer() {
        return AudioMuteAllResponseSerializer.INSTANCE;
    }
}
