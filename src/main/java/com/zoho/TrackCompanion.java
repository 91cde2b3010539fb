/*
 * Hands out the IceClosedSerializer singleton as the KSerializer for IceClosedValue.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class TrackCompanion {

    public final KSerializer<IceClosedValue> serializer() {
        return IceClosedSerializer.INSTANCE;
    }
}
