package com.zoho;

import kotlinx.serialization.KSerializer;

public final class DeviceCompanion {

    /**
     * Returns the UserAddedInGlobalPinResponseSerializer singleton, typed for
     * ConferenceActionInfo.
     */
    public final KSerializer<ConferenceActionInfo> serializer() {
        return UserAddedInGlobalPinResponseSerializer.INSTANCE;
    }
}
