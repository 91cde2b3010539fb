/*
 * Hands out the UpStreamResponseSerializer singleton as the KSerializer for MediaState.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MediaStateCompanion {

    public final KSerializer<MediaState> serializer() {
        return UpStreamResponseSerializer.INSTANCE;
    }
}
