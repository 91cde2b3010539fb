/*
 * Supplies DataChannelInfoSerializer's shared instance as the serializer for DataChannelMessage
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class DataChannelMessageCompanion {
    public final KSerializer<DataChannelMessage> serializer() {
        return DataChannelInfoSerializer.INSTANCE;
    }
}
