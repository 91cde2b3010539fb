/*
 * Hands out the MembersResponseSerializer singleton as the KSerializer for MemberRecord.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ViewCompanion {

    public final KSerializer<MemberRecord> serializer() {
        return MembersResponseSerializer.INSTANCE;
    }
}
