package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MeetingNotificationSerializerProvider {
    /**
     * Returns the shared INSTANCE field rather than building a serializer per call.
     */
    public final KSerializer<MeetingNotification> serializer() {
        return HandleUpdateConferenceTitleResponseSerializer.INSTANCE;
    }

}
