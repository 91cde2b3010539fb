package com.zoho.zsiqavlibrary.common;

import com.zoho.zsiqavlibrary.theme.ThemeKt;
import com.zoho.zsiqavlibrary.ui.component.circularProgressBar.CircularProgressKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.AudioTypeBottomSheetKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.AvAlertDialogKt;
import com.zoho.zsiqavlibrary.ui.component.icon.IconKt;
import com.zoho.zsiqavlibrary.ui.component.pip.LocalFloatingWindowKt;
import com.zoho.zsiqavlibrary.ui.component.statusBar.StatusBarScreenKt;
import com.zoho.zsiqavlibrary.ui.main.MainScreenKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;

/** A {@link Function0} that dispatches to one of several no-argument functions chosen by {@code selector}. */
public final class ScreenFunctionAdapter implements Function0 {
    /**
     * These codes are private, so whoever creates an adapter passes the raw int. Renumbering one
     * here silently changes what existing callers run.
     */
    private static final int SEL_INCOMING_REJECT = 0;
    private static final int SEL_DEFAULT_APP_COLORS = 1;
    private static final int SEL_DEFAULT_ZSIQ_COLORS = 2;
    private static final int SEL_NO_OP_UNIT_1 = 3;
    private static final int SEL_NO_OP_UNIT_5 = 4;
    private static final int SEL_NO_OP_UNIT_2 = 5;
    private static final int SEL_NO_OP_UNIT_3 = 6;
    private static final int SEL_NO_OP_UNIT_4 = 7;
    private static final int SEL_NO_OP_AUDIO_INT = 8;
    private static final int SEL_NO_OP_AUDIO_ITEM = 9;
    private static final int SEL_DEFAULT_MATERIAL_ALERT = 10;
    private static final int SEL_STATUS_A = 11;
    private static final int SEL_NO_OP_RECT_FLOAT = 12;
    private static final int SEL_NOOP_UNIT_A = 13;
    private static final int SEL_PADDING_VALUES = 14;
    private static final int SEL_NOOP_MAIN = 15;
    /**
     * Fixed at construction, so a given adapter always returns the result of the same function.
     */
    public final int selector;

    public ScreenFunctionAdapter(int selector) {
        this.selector = selector;
    }

    /**
     * The result is typed Object because Function0 is used raw. Callers cast it to what their
     * selector returns, and a mismatch fails only at that cast.
     */
    @Override
    public Object invoke() {
        // Codes 0 through 15 map one to one to the cases below. Any other value falls to the
        // default branch rather than failing.
        switch (selector) {
            case SEL_INCOMING_REJECT:
                return AVLibrary.InComingCallAction.runOnCallRejected();
            case SEL_DEFAULT_APP_COLORS:
                return ThemeKt.defaultAppThemeColors();
            case SEL_DEFAULT_ZSIQ_COLORS:
                return ThemeKt.defaultZSIQThemeColors();
            case SEL_NO_OP_UNIT_1:
                return CircularProgressKt.emptyCallbackOne();
            case SEL_NO_OP_UNIT_5:
                return CircularProgressKt.emptyCallbackFive();
            case SEL_NO_OP_UNIT_2:
                return CircularProgressKt.emptyCallbackTwo();
            case SEL_NO_OP_UNIT_3:
                return CircularProgressKt.emptyCallbackThree();
            case SEL_NO_OP_UNIT_4:
                return CircularProgressKt.emptyCallbackFour();
            case SEL_NO_OP_AUDIO_INT:
                return AudioTypeBottomSheetKt.emptyBottomSheetAction();
            case SEL_NO_OP_AUDIO_ITEM:
                return AudioTypeBottomSheetKt.emptyAudioItemAction();
            case SEL_DEFAULT_MATERIAL_ALERT:
                return AvAlertDialogKt.materialAlertDialogUnitLambda();
            case SEL_STATUS_A:
                return IconKt.defaultIconAction();
            case SEL_NO_OP_RECT_FLOAT:
                return LocalFloatingWindowKt.noLocalFloatingWindow();
            case SEL_NOOP_UNIT_A:
                return LocalFloatingWindowKt.defaultContentUnit();
            case SEL_PADDING_VALUES:
                return StatusBarScreenKt.returnUnit();
            case SEL_NOOP_MAIN:
                return MainScreenKt.noOpAction();
            default:
                return DebugProbesImpl.a();
        }
    }
}
