/*
 * Builds two lookup tables once, at class initialization, that turn an ICE or peer connection
 * state's ordinal into a fixed case number, so a switch on these states can index by ordinal() and
 * branch on small integers.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceConnectionState;
import com.zoho.rtcp_core.connection.PeerConnectionState;

/**
 * Switch mappings for {@link IceConnectionState} and {@link PeerConnectionState}.
 */
public abstract class ConnectionStateSwitchMap {
    /**
     * Indexed by IceConnectionState ordinal: Connected 1, Failed 2, Disconnected 3, Checking 4,
     * Closed 5; any state not listed reads 0.
     */
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$IceConnectionState;
    /**
     * Numbered independently of the ICE table, so Closed is 4 here but 5 there.
     */
    public static final int[] $SwitchMap$com$zoho$rtcp_core$connection$PeerConnectionState;

    static {
        int[] iceMap = new int[IceConnectionState.values().length];
        // If the loaded enum lacks a constant, the NoSuchFieldError is caught and that slot stays
        // 0 instead of failing class initialization.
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
        int[] peerMap = new int[PeerConnectionState.values().length];
        try {
            peerMap[PeerConnectionState.Connected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            peerMap[PeerConnectionState.Failed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            peerMap[PeerConnectionState.Disconnected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            peerMap[PeerConnectionState.Closed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$rtcp_core$connection$PeerConnectionState = peerMap;
    }
}
