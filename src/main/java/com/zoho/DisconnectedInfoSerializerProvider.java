/*
 * Returns the DisconnectedInfoSerializer singleton as the KSerializer for DisconnectedInfo values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class DisconnectedInfoSerializerProvider {
    public final KSerializer<DisconnectedInfo> serializer() {
        return DisconnectedInfoSerializer.INSTANCE;
    }

}
