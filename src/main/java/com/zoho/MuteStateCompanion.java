package com.zoho;

/**
 * The companion of {@link MuteState}; MuteState only creates it.
 */
public final class MuteStateCompanion {
}
