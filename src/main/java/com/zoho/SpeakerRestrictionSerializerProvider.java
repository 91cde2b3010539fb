/*
 * Returns the SpotLightModeResponseSerializer singleton as the KSerializer for SpeakerRestriction
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class SpeakerRestrictionSerializerProvider {
    public final KSerializer<SpeakerRestriction> serializer() {
        return SpotLightModeResponseSerializer.INSTANCE;
    }

}
