/*
 * Hands out the HandleRecordingResponseSerializer singleton as the KSerializer for RecordingEvent.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class PollCompanion {

    public final KSerializer<RecordingEvent> serializer() {
        return HandleRecordingResponseSerializer.INSTANCE;
    }
}
