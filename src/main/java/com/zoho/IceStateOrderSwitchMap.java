/*
 * Builds a switch table indexed by IceConnectionState ordinal: Connected 1, Failed 2, Disconnected
 * 3, Checking 4, Closed 5, any other state 0.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceConnectionState;

public abstract class IceStateOrderSwitchMap {
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$IceConnectionState;

    static {
        int[] ordinals = new int[IceConnectionState.values().length];
        // Each store has its own try, so a constant missing at run time only leaves its slot 0 and
        // class initialization goes on.
        try {
            ordinals[IceConnectionState.Connected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[IceConnectionState.Failed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[IceConnectionState.Disconnected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[IceConnectionState.Checking.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[IceConnectionState.Closed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcp_core$connection$IceConnectionState = ordinals;
    }
}
