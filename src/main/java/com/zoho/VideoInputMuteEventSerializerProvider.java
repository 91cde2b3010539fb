/*
 * Supplies the AdditionalInfo2VideoInputMuteSerializer singleton as the KSerializer used for
 * VideoInputMuteEvent values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class VideoInputMuteEventSerializerProvider {
    public final KSerializer<VideoInputMuteEvent> serializer() {
        return AdditionalInfo2VideoInputMuteSerializer.INSTANCE;
    }

}
