package com.zoho;

import kotlinx.serialization.KSerializer;

public final class LabelValueCompanion {
    /**
     * LabelValue is encoded and decoded by AdditionalInfo3Serializer's shared instance.
     */
    public final KSerializer<LabelValue> serializer() {
        return AdditionalInfo3Serializer.INSTANCE;
    }
}
