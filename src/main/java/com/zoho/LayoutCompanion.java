package com.zoho;

import kotlinx.serialization.KSerializer;

public final class LayoutCompanion {

    /**
     * Returns the AudioMuteAllResponseSerializer singleton, typed for MuteState2.
     */
    public final KSerializer<MuteState2> serializer() {
        return AudioMuteAllResponseSerializer.INSTANCE;
    }
}
