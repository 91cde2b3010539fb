/*
 * Has one method, the lookup for how HandleAllocatedIPDetailsResponse values are encoded and
 * decoded with kotlinx.serialization.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class RoomCompanion {

    /**
     * Returns the HandleAllocatedIPDetailsResponseSerializer singleton for
     * HandleSpotLightDisabledResponse.
     */
    public final KSerializer<HandleAllocatedIPDetailsResponse> serializer() {
        return HandleAllocatedIPDetailsResponseSerializer.INSTANCE;
    }
}
