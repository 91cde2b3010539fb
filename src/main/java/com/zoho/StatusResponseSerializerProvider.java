/*
 * Returns the MemberHoldResponseSerializer singleton as the KSerializer for StatusResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class StatusResponseSerializerProvider {
    public final KSerializer<StatusResponse> serializer() {
        return MemberHoldResponseSerializer.INSTANCE;
    }

}
