/*
 * Has one method, the lookup for how HandleDeniedSpeakerRequestResponse values are encoded and
 * decoded with kotlinx.serialization.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class MemberCompanion {

    /**
     * Returns the HandleDeniedSpeakerRequestResponseSerializer singleton for HandleDeniedSpeakerRequestResponse.
     */
    public final KSerializer<HandleDeniedSpeakerRequestResponse> serializer() {
        return HandleDeniedSpeakerRequestResponseSerializer.INSTANCE;
    }
}
