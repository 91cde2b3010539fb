/*
 * Delegates to the CoHostsDetailsResponse companion's serializer() to obtain the KSerializer for
 * CoHostsDetailsResponse.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class UserIdsWithTimeSerializerProvider {
    public final KSerializer<CoHostsDetailsResponse> serializer() {
        return CoHostsDetailsResponse.Companion.serializer();
    }

}
