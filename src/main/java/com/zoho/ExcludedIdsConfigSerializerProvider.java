/*
 * Supplies the UnMuteRestrictedAudioResponseSerializer singleton as the KSerializer used for
 * ExcludedIdsConfig values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ExcludedIdsConfigSerializerProvider {
    public final KSerializer<ExcludedIdsConfig> serializer() {
        return UnMuteRestrictedAudioResponseSerializer.INSTANCE;
    }

}
