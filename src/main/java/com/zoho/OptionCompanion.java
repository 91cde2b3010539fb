/*
 * Forwards each request to UserConferences' own companion for its kotlinx.serialization
 * serializer.
 */
package com.zoho;

import kotlinx.serialization.KSerializer;

public final class OptionCompanion {

    /**
     * Returns the UserConferences serializer.
     */
    public final KSerializer<UserConferences> serializer() {
        return UserConferences.Companion.serializer();
    }
}
