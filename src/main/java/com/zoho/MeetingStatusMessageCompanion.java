/*
 * Returns the HandleJoinRequestResponseSerializer singleton as the KSerializer for
 * MeetingStatusMessage values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MeetingStatusMessageCompanion {
    public final KSerializer<MeetingStatusMessage> serializer() {
        return HandleJoinRequestResponseSerializer.INSTANCE;
    }

}
