package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OfferDetailsCompanion {
    /**
     * MediaStateEvent is encoded and decoded by ConferenceStartOfferDetailsResponseSerializer's
     * shared instance.
     */
    public final KSerializer<MediaStateEvent> serializer() {
        return ConferenceStartOfferDetailsResponseSerializer.INSTANCE;
    }
}
