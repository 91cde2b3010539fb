/*
 * Hands out the UserInfoSerializer singleton as the KSerializer for AclMemberEntity.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class AttachmentCompanion {

    public final KSerializer<AclMemberEntity> serializer() {
        return UserInfoSerializer.INSTANCE;
    }
}
