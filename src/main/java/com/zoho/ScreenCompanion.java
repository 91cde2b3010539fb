/*
 * Hands out the HandleOfferSDPResponseSerializer singleton as the KSerializer for ConferenceInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ScreenCompanion {

    public final KSerializer<ConferenceInfo> serializer() {
        return HandleOfferSDPResponseSerializer.INSTANCE;
    }
}
