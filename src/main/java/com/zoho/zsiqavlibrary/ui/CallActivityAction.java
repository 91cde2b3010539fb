package com.zoho.zsiqavlibrary.ui;

import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQFloatingWindow;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.utils.PipInterface;
import kotlin.Unit;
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
        CallViewModel viewModel = activity.getViewModel();
        switch (kind) {
            // What a back press does once PiP is allowed: the screen shrinks into the PiP view.
            case A_ENABLE:
            case A_ENABLE_2:
                viewModel.setOnPipBackPress(true);
                break;
            // The PiP view has shrunk: the screen closes.
            case A_HANDLE:
                activity.onCloseScreen();
                break;
            // Before it closes, the floating window takes over.
            case A_SHOW_PIP:
                activity.checkAndShowPip();
                ZSIQFloatingWindow.Companion.makePipEnabled();
                PipInterface pip = CallActivity.Companion.getShowPip();
                if (pip != null) pip.showPip(activity);
                break;
            // The overlay permission question is answered.
            case A_CLOSE_SCREEN:
                ZSIQFloatingWindow.Companion.makePipEnabled();
                if (viewModel.isChatClicked()) viewModel.openChat();
                activity.onCloseScreen();
                break;
            // The screen's own back arrow.
            case A_HANDLE2:
                activity.handleOnBackPress(new CallActivityAction(activity, A_ENABLE));
                break;
            // The system back press.
            default:
                viewModel.setBackActionClicked(true);
                activity.handleOnBackPress(new CallActivityAction(activity, A_ENABLE_2));
                break;
        }
        return Unit.INSTANCE;
    }
}
