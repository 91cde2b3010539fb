/*
 * Has one method, the lookup for how HandleUserAddedInGlobalPinResponse values are encoded and
 * decoded with kotlinx.serialization.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class DeviceCompanion {

    /**
     * Returns the UserAddedInGlobalPinResponseSerializer singleton, typed for
     * HandleUserAddedInGlobalPinResponse.
     */
    public final KSerializer<HandleUserAddedInGlobalPinResponse> serializer() {
        return UserAddedInGlobalPinResponseSerializer.INSTANCE;
    }
}
