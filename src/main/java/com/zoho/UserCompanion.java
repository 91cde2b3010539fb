/*
 * Has one method, the lookup for how HandleDeniedShareRequestResponse values are encoded and
 * decoded with kotlinx.serialization.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class UserCompanion {

    /**
     * Returns the HandleDeniedShareRequestResponseSerializer singleton for HandleDeniedShareRequestResponse.
     */
    public final KSerializer<HandleDeniedShareRequestResponse> serializer() {
        return HandleDeniedShareRequestResponseSerializer.INSTANCE;
    }
}
