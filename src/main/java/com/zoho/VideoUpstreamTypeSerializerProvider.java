/*
 * Returns the VideoUpstreamInfoSerializer singleton as the KSerializer for VideoUpstreamType
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class VideoUpstreamTypeSerializerProvider {
    public final KSerializer<VideoUpstreamType> serializer() {
        return VideoUpstreamInfoSerializer.INSTANCE;
    }


}
