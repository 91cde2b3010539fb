/*
 * Hands out the shared AdditionalInfo3Serializer instance as the KSerializer for LabelValue.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AdditionalInfo3ValueSerializerProvider {
    public final KSerializer<LabelValue> serializer() {
        return AdditionalInfo3Serializer.INSTANCE;
    }

}
