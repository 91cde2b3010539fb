/*
 * Returns the AudioUpstreamInfoSerializer singleton as the KSerializer for AudioUpstreamMetric
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AudioUpstreamMetricSerializerProvider {
    public final KSerializer<AudioUpstreamMetric> serializer() {
        return AudioUpstreamInfoSerializer.INSTANCE;
    }

}
