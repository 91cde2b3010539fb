/*
 * Supplies the HandleApprovedSpeakerRequestResponseSerializer singleton as the KSerializer used
 * for ApprovedUserEvent values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ApprovedUserEventSerializerProvider {
    public final KSerializer<ApprovedUserEvent> serializer() {
        return HandleApprovedSpeakerRequestResponseSerializer.INSTANCE;
    }

}
