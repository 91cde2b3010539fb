package com.zoho;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the HandleAnswerSdpResponseSerializer singleton as the KSerializer for ConnectionInfo.
 */
public final class ThemeCompanion {

    public final KSerializer<ConnectionInfo> serializer() {
        return HandleAnswerSdpResponseSerializer.INSTANCE;
    }
}
