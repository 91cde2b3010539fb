/*
 * Hands out the HandleSwitchedMemberTypeResponseSerializer singleton as the KSerializer typed for
 * MemberEvent.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class QualityCompanion {

    public final KSerializer<MemberEvent> serializer() {
        return HandleSwitchedMemberTypeResponseSerializer.INSTANCE;
    }
}
