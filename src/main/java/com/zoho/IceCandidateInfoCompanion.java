/*
 * Supplies IceCandidateInfoSerializer's shared instance as the serializer for IceCandidateValue
 * values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class IceCandidateInfoCompanion {
    public final KSerializer<IceCandidateValue> serializer() {
        return IceCandidateInfoSerializer.INSTANCE;
    }
}
