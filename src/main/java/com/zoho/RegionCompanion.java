/*
 * Hands out the MeetingInfoSerializer singleton as the KSerializer for MeetingInfo.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class RegionCompanion {

    public final KSerializer<MeetingInfo> serializer() {
        return MeetingInfoSerializer.INSTANCE;
    }
}
