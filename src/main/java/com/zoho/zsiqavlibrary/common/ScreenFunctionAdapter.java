/*
 * Packs many no-argument callbacks into one Function0 class, keyed by an int selector fixed at
 * construction. In invoke, selector 0 reports a rejected incoming call and returns Unit, 1 and 2
 * return the color sets of two themes, 12 throws, and every other value returns Unit. The result
 * type therefore depends on the selector, and callers must cast it to match the code they built
 * the instance with.
 */
package com.zoho.zsiqavlibrary.common;


import com.zoho.zsiqavlibrary.theme.styles.DarkTheme;
import com.zoho.zsiqavlibrary.theme.styles.OperatorTheme;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/** A {@link Function0} that dispatches to one of several no-argument functions chosen by {@code selector}. */
public final class ScreenFunctionAdapter implements Function0 {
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
     * Final and set once, so a given instance always takes the same branch each time it is
     * invoked.
     */
    public final int selector;

    public ScreenFunctionAdapter(int selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        // Any value other than the codes above runs an empty callback rather than failing.
        switch (selector) {
            case SEL_INCOMING_REJECT:
                // The rejection is reported with a null argument, and the callback still returns
                // Unit like the empty cases.
                AVLibrary.InComingCallAction.INSTANCE.onCallRejected(null);
                return Unit.INSTANCE;
            case SEL_DEFAULT_APP_COLORS:
                // Returns a theme color object instead of Unit; for example, a caller that built
                // the adapter with selector 1 receives DarkTheme's colors.
                return DarkTheme.INSTANCE.getColors();
            case SEL_DEFAULT_ZSIQ_COLORS:
                return OperatorTheme.INSTANCE.getColors();
            // Selector 12 is the only code that throws rather than returning, so invoking it
            // always raises IllegalStateException.
            case SEL_NO_OP_RECT_FLOAT:
                throw new IllegalStateException("No floating window provided");
            // The remaining codes are the screens' empty default callbacks.
            case SEL_NO_OP_UNIT_1:
            case SEL_NO_OP_UNIT_5:
            case SEL_NO_OP_UNIT_2:
            case SEL_NO_OP_UNIT_3:
            case SEL_NO_OP_UNIT_4:
            case SEL_NO_OP_AUDIO_INT:
            case SEL_NO_OP_AUDIO_ITEM:
            case SEL_DEFAULT_MATERIAL_ALERT:
            case SEL_STATUS_A:
            case SEL_NOOP_UNIT_A:
            case SEL_PADDING_VALUES:
            case SEL_NOOP_MAIN:
            default:
                return Unit.INSTANCE;
        }
    }
}
