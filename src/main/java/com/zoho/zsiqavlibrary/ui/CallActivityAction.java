package com.zoho.zsiqavlibrary.ui;

import kotlin.jvm.functions.Function0;

/** A {@link Function0} bound to a {@link CallActivity} that runs the action chosen by {@code kind}. */
public final class CallActivityAction implements Function0 {

    /**
     * Action codes are private, so callers pass raw ints. Kinds 0 to 5 have cases; every other
     * value runs handleBackAction.
     */
    private static final int A_ENABLE = 0;

    private static final int A_ENABLE_2 = 1;

    private static final int A_HANDLE = 2;

    private static final int A_SHOW_PIP = 3;

    private static final int A_CLOSE_SCREEN = 4;

    private static final int A_HANDLE2 = 5;

    public final int kind;
    public final CallActivity activity;

    /**
     * Keeps a reference to activity, so each invoke acts on the activity this action was built
     * with.
     */
    public CallActivityAction(CallActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case A_ENABLE:
                return CallActivity$onCreate$1$1$1.enablePipBackPress(activity);
            case A_ENABLE_2:
                return CallActivity$onCreate$1$1$1.enablePipBackPressAction(activity);
            case A_HANDLE:
                return CallActivity$onCreate$1$1$1.handlePipClose(activity);
            case A_SHOW_PIP:
                return CallActivity$onCreate$1$1$1.showPipWindow(activity);
            case A_CLOSE_SCREEN:
                return CallActivity$onCreate$1$1$1.closeScreen(activity);
            case A_HANDLE2:
                return CallActivity$onCreate$1$1$1.handleBackPress(activity);
            default:
                return CallActivity$onCreate$1$1$1.handleBackAction(activity);
        }
    }
}
