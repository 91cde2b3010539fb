/*
 * Hands out the ScreenShareDownstreamSerializer singleton as the KSerializer for LogTag.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class SettingsCompanion {

    public final KSerializer<LogTag> serializer() {
        return ScreenShareDownstreamSerializer.INSTANCE;
    }
}
