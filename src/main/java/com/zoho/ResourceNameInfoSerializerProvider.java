/*
 * Returns the UserRoleDetailsSerializer singleton as the KSerializer for ResourceNameInfo values.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class ResourceNameInfoSerializerProvider {
    public final KSerializer<ResourceNameInfo> serializer() {
        return UserRoleDetailsSerializer.INSTANCE;
    }

}
