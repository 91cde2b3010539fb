/*
 * Returns the FailedInfoSerializer singleton as the KSerializer for FailedInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class FailedInfoSerializerProvider {
    public final KSerializer<FailedInfo> serializer() {
        return FailedInfoSerializer.INSTANCE;
    }

}
