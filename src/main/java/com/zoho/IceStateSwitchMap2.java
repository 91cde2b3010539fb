/*
 * Builds a table once, at class initialization, from IceConnectionState ordinal to case number:
 * Connected 1, Failed 2, Disconnected 3, Checking 4, Closed 5, and any other state 0.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceConnectionState;

/**
 * Switch mapping for {@link IceConnectionState}.
 */
public abstract class IceStateSwitchMap2 {
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$IceConnectionState;

    static {
        int[] iceMap = new int[IceConnectionState.values().length];
        // A constant missing from the loaded enum raises NoSuchFieldError here; catching it leaves
        // that slot at 0, so initialization still completes.
        try {
            iceMap[IceConnectionState.Connected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iceMap[IceConnectionState.Failed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iceMap[IceConnectionState.Disconnected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iceMap[IceConnectionState.Checking.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iceMap[IceConnectionState.Closed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcp_core$connection$IceConnectionState = iceMap;
    }
}
