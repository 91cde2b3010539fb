/*
 * Hands out the VideoDownstreamSerializer singleton as the KSerializer for VideoDownstreamSource.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class BroadcastCompanion {

    public final KSerializer<VideoDownstreamSource> serializer() {
        return VideoDownstreamSerializer.INSTANCE;
    }
}
