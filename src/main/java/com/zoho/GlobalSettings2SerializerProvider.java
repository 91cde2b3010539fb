/*
 * Returns the GlobalSettingsResponseSerializer singleton as the KSerializer for
 * GlobalSettingsResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class GlobalSettings2SerializerProvider {
    public final KSerializer<GlobalSettingsResponse> serializer() {
        return GlobalSettingsResponseSerializer.INSTANCE;
    }

}
