/*
 * Builds, in a static initializer, an int table indexed by IceConnectionState ordinal and stores
 * it in the field named for MediaType: Checking 1, Connected 2, Failed 3, Disconnected 4, Closed
 * 5, any other state 0.
 */
package com.zoho;

import com.zoho.rtcp_core.connection.IceConnectionState;

public abstract class IceStateSwitchMap {
    public static final int[] $SwitchMap$com$zoho$MediaType;

    static {
        // Fills slots 0, 1 and 2 of a MediaType-sized array with 1, 2 and 3.
        int[] mediaTypeOrdinals = new int[MediaType.values().length];
        try {
            mediaTypeOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType type = MediaType.AUDIO;
            mediaTypeOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MediaType type = MediaType.AUDIO;
            mediaTypeOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        // This numbering differs from the other IceConnectionState tables, where Connected is 1,
        // so a switch reading this field must use these numbers.
        int[] iceStateOrdinals = new int[IceConnectionState.values().length];
        try {
            iceStateOrdinals[IceConnectionState.Checking.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iceStateOrdinals[IceConnectionState.Connected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iceStateOrdinals[IceConnectionState.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iceStateOrdinals[IceConnectionState.Disconnected.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iceStateOrdinals[IceConnectionState.Closed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // The array is sized by IceConnectionState.values(), so it is read with an
        // IceConnectionState ordinal.
        $SwitchMap$com$zoho$MediaType = iceStateOrdinals;
    }
}
