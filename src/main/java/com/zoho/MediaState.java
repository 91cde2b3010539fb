/*
 * Immutable serializable set of audio, video and screen flags with value equality. The constructor
 * takes a presence bitmask from deserialization and sets each absent flag to false; equals,
 * hashCode and toString all work from the three flags.
 */
package com.zoho;

import kotlinx.serialization.Serializable;

@Serializable
public final class MediaState {
    public static final MediaStateCompanion Companion = new MediaStateCompanion();
    public final boolean audio;
    public final boolean video;
    public final boolean screen;

    public final boolean getAudio() {
        return this.audio;
    }

    public final boolean getVideo() {
        return this.video;
    }

    public final boolean getScreen() {
        return this.screen;
    }

    // Bits 0..2 of seen0 tell which fields were present when deserialized.
    public MediaState(int seen0, boolean audio, boolean video, boolean screen) {
        // Example: seen0 = 5 (binary 101) keeps audio and screen from the arguments and sets video
        // to false whatever was passed.
        if ((seen0 & 1) == 0) {
            this.audio = false;
        } else {
            this.audio = audio;
        }
        if ((seen0 & 2) == 0) {
            this.video = false;
        } else {
            this.video = video;
        }
        if ((seen0 & 4) == 0) {
            this.screen = false;
        } else {
            this.screen = screen;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaState)) {
            return false;
        }
        MediaState other = (MediaState) obj;
        if (this.audio != other.audio) {
            return false;
        }
        if (this.video != other.video) {
            return false;
        }
        return this.screen == other.screen;
    }

    @Override
    public final int hashCode() {
        // Uses Boolean.hashCode's 1231 and 1237 with the multiplier 31; all false gives
        // (1237*31+1237)*31+1237 = 1228341.
        int result = (this.audio ? 1231 : 1237) * 31;
        int combined = (result + (this.video ? 1231 : 1237)) * 31;
        return (this.screen ? 1231 : 1237) + combined;
    }

    @Override
    public final String toString() {
        // Prints, for example, {audio=true, video=false, screen=false}.
        return BooleanAppender.appendBoolean(new StringBuilder("{audio=").append(this.audio).append(", video=").append(this.video).append(", screen="), this.screen, '}');
    }
}
