/*
 * Returns the shared DeclineCallResponseSerializer instance as the KSerializer for
 * DeclineCallResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class DeclineCallResponseCompanion {
    public final KSerializer<DeclineCallResponse> serializer() {
        return DeclineCallResponseSerializer.INSTANCE;
    }
}
