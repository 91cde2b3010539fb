/*
 * Builds a table once, at class initialization, from MeetingLayout ordinal to case number, STAGE 1
 * and GRID 2; any other layout, or a constant whose NoSuchFieldError was caught, reads 0.
 */
package com.zoho;

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout;

/**
 * Switch mapping for {@link MeetingLayout}.
 */
public abstract class MeetingLayoutSwitchMap2 {
    public static final int[] $SwitchMap$com$zoho$rtcplatform$meetingsclient$domain$entities$MeetingLayout;

    static {
        int[] map = new int[MeetingLayout.values().length];
        try {
            map[MeetingLayout.STAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MeetingLayout.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcplatform$meetingsclient$domain$entities$MeetingLayout = map;
    }
}
