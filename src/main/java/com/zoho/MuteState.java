/*
 * Serializable holder of a single muted flag with value equality; a flag absent on decode means
 * not muted.
 */
package com.zoho;

import kotlinx.serialization.Serializable;

@Serializable
public final class MuteState {
    public static final MuteStateCompanion Companion = new MuteStateCompanion();
    public final boolean muted;

    // Bit 0 of i tells whether "muted" was present when deserialized.
    public MuteState(int i, boolean muted) {
        if ((i & 1) == 0) {
            this.muted = false;
        } else {
            this.muted = muted;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MuteState)) {
            return false;
        }
        MuteState other = (MuteState) obj;
        return this.muted == other.muted;
    }

    @Override
    public final int hashCode() {
        // Matches Boolean.hashCode, 1231 for true and 1237 for false, so equal states hash the
        // same.
        return this.muted ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        // Prints {muted=true} or {muted=false}.
        return BooleanAppender.appendBoolean(new StringBuilder("{muted="), this.muted, '}');
    }
}
