package com.zoho.livechat.android.operation;

import android.app.Activity;

/**
 * Modes 0 and 1 need target to be an Activity. Any other mode needs a LanlaNixApplicationManager,
 * or the cast throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DispatchRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> LanlaNixApplicationManager.runPrimaryActivityTask((Activity) target);
            case 1 -> LanlaNixApplicationManager.runSecondaryActivityTask((Activity) target);
            default -> LanlaNixApplicationManager.runManagerTask((LanlaNixApplicationManager) target);
        }
    }
}
