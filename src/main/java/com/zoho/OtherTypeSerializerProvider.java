/*
 * Returns the OtherInfoSerializer singleton as the KSerializer for OtherType.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OtherTypeSerializerProvider {
    public final KSerializer<OtherType> serializer() {
        return OtherInfoSerializer.INSTANCE;
    }

}
