/*
 * Builds a table once, at class initialization, and publishes it in
 * $SwitchMap$com$zoho$MediaStreamType; it maps a MediaConnectionType ordinal to a case number so a
 * switch over connection types can branch on small fixed integers.
 */
package com.zoho;

import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType;

/**
 * Switch mappings for {@link MediaConnectionMode} and {@link MediaConnectionType}.
 */
public abstract class MediaTypeSwitchMap {
    /**
     * Indexed by MediaConnectionType ordinal: audio, video and screen-share upstream are 1 to 3,
     * the matching downstreams 4 to 6, and DATA_CHANNEL 7; any constant not listed reads 0.
     */
    public static final int[] $SwitchMap$com$zoho$MediaStreamType;

    static {
        int[] mediaStreamTypeMap = new int[MediaConnectionMode.values().length];
        try {
            mediaStreamTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MediaConnectionMode type = MediaConnectionMode.AUDIO;
            mediaStreamTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MediaConnectionMode type = MediaConnectionMode.AUDIO;
            mediaStreamTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from values() so every ordinal of the loaded enum has a slot, with a default of 0.
        int[] connectionTypeMap = new int[MediaConnectionType.values().length];
        // Each store catches NoSuchFieldError, so a constant absent from the loaded
        // MediaConnectionType leaves its slot at 0 rather than aborting class initialization.
        try {
            connectionTypeMap[MediaConnectionType.AUDIO_UP_STREAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.VIDEO_UP_STREAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.SCREEN_SHARE_UP_STREAM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.AUDIO_DOWN_STREAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.VIDEO_DOWN_STREAM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.SCREEN_SHARE_DOWN_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypeMap[MediaConnectionType.DATA_CHANNEL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$MediaStreamType = connectionTypeMap;
    }
}
