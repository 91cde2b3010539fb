package com.zoho;

public abstract class EventTypeSwitchMap {
    public static final int[] $SwitchMap$com$zoho$EventType;

    static {
        int[] ordinals = new int[ConnectionEvent.values().length];
        try {
            // Only the first ConnectionEvent constant gets case 1; the rest stay 0.
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$zoho$EventType = ordinals;
    }
}
