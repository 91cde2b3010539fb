/*
 * Supplies the UserRemovedInGlobalPinResponseSerializer singleton as the KSerializer used for
 * HandleUserRemovedInGlobalPinResponse values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class HandleUserRemovedInGlobalPinResponseSerializerProvider {
    public final KSerializer<HandleUserRemovedInGlobalPinResponse> serializer() {
        return UserRemovedInGlobalPinResponseSerializer.INSTANCE;
    }

}
