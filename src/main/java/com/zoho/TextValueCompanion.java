/*
 * Supplies AdditionalInfo2Serializer's shared instance, the same serializer TextValue's annotation
 * names.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class TextValueCompanion {
    public final KSerializer<TextValue> serializer() {
        return AdditionalInfo2Serializer.INSTANCE;
    }
}
