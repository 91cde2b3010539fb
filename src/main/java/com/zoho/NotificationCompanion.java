package com.zoho;

import kotlinx.serialization.KSerializer;

public final class NotificationCompanion {

    public final KSerializer<ActionEvent> serializer() {
        // Returns the UnMuteRestrictionStatusSerializer singleton, typed for ActionEvent.
        return UnMuteRestrictionStatusSerializer.INSTANCE;
    }
}
