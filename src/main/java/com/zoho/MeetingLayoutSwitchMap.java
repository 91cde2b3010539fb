/*
 * Maps MeetingLayout ordinals to switch cases, STAGE 1 and GRID 2, leaving any other layout 0;
 * each store is guarded so a constant missing at run time only stays 0.
 */
package com.zoho;

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout;

public abstract class MeetingLayoutSwitchMap {
    public static final int[] $SwitchMap$com$zoho$rtcplatform$meetingsclient$domain$entities$MeetingLayout;

    static {
        int[] ordinals = new int[MeetingLayout.values().length];
        try {
            ordinals[MeetingLayout.STAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MeetingLayout.GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcplatform$meetingsclient$domain$entities$MeetingLayout = ordinals;
    }
}
