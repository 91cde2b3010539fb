/*
 * Hands out the ScreenShareUpstreamInfoSerializer singleton as the KSerializer for
 * ScreenShareUpstream.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ReactionCompanion {

    public final KSerializer<ScreenShareUpstream> serializer() {
        return ScreenShareUpstreamInfoSerializer.INSTANCE;
    }
}
