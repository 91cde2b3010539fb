/*
 * Supplies HandleReInitResponseSerializer's shared instance as the serializer for
 * MediaSessionMessage values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MediaSessionMessageCompanion {
    public final KSerializer<MediaSessionMessage> serializer() {
        return HandleReInitResponseSerializer.INSTANCE;
    }
}
