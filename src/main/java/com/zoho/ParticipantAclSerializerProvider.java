/*
 * Returns the ParticipantAclSerializer singleton as the KSerializer for ParticipantAcl values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ParticipantAclSerializerProvider {
    public final KSerializer<ParticipantAcl> serializer() {
        return ParticipantAclSerializer.INSTANCE;
    }

}
