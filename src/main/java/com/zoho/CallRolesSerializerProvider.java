/*
 * Returns the UserRolesResponseSerializer singleton as the KSerializer for CallRoles.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class CallRolesSerializerProvider {
    public final KSerializer<CallRoles> serializer() {
        return UserRolesResponseSerializer.INSTANCE;
    }

}
