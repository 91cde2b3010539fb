/*
 * Supplies RTCPWMSRegisterMsgResponseSerializer's shared instance as the serializer for
 * UserProfile values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class UserProfileCompanion {
    public final KSerializer<UserProfile> serializer() {
        return RTCPWMSRegisterMsgResponseSerializer.INSTANCE;
    }
}
