/*
 * Returns the ClientStatsSerializer singleton as the KSerializer for StatsConfig.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StatsConfigSerializerProvider {
    public final KSerializer<StatsConfig> serializer() {
        return ClientStatsSerializer.INSTANCE;
    }

}
