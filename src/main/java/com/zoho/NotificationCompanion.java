package com.zoho;

import kotlinx.serialization.KSerializer;

public final class NotificationCompanion {

    public final KSerializer<HandleUnMuteRestrictionStatusResponse> serializer() {
        // Returns the UnMuteRestrictionStatusSerializer singleton, typed for HandleUnMuteRestrictionStatusResponse.
        return UnMuteRestrictionStatusSerializer.INSTANCE;
    }
}
