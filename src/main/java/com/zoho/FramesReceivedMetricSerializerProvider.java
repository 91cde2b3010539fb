/*
 * Returns the FramesReceivedInfoSerializer singleton as the KSerializer for FramesReceivedMetric
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class FramesReceivedMetricSerializerProvider {
    public final KSerializer<FramesReceivedMetric> serializer() {
        return FramesReceivedInfoSerializer.INSTANCE;
    }

}
