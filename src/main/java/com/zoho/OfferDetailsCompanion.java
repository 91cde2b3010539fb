package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OfferDetailsCompanion {
    /**
     * OfferDetails is encoded and decoded by ConferenceStartOfferDetailsResponseSerializer's
     * shared instance.
     */
    public final KSerializer<OfferDetails> serializer() {
        return ConferenceStartOfferDetailsResponseSerializer.INSTANCE;
    }
}
