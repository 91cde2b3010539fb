/*
 * Restarts one of two composables with two captured objects whose types depend on kind: kind 0
 * treats them as a Context and a Function0 for FloatingWindowPermission, and every other kind
 * treats them as a Modifier and a RippleAnimation for Ripple. The runtime calls invoke with a
 * Composer and an Integer, but the flags passed on come from the stored changed value.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.zoho.zsiqavlibrary.ui.component.ripple.RippleAnimation;
import com.zoho.zsiqavlibrary.ui.component.ripple.RippleKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableRouterPair implements Function2 {

    public final int kind;

    public final Object firstArg;

    public final int changed;

    public final Object secondArg;

    /**
     * Argument order is changed, kind, firstArg, secondArg; swapping the two ints still compiles
     * but routes to the wrong composable.
     */
    public ComposableRouterPair(int changed, int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        int intValue = ((Integer) obj).intValue();
        // Bit 0 is ORed into the stored flags before updateChangedFlags adjusts them, so a stored
        // 6 goes in as 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (this.kind) {
            case 0:
                FloatingWindowPermissionKt.FloatingWindowPermission(
                        (Context) this.firstArg, (Function0) this.secondArg, (Composer) composer, flags);
                break;
            // Any kind other than 0, negatives included, lands here, so objects meant for kind 0
            // fail the Modifier cast with ClassCastException.
            default:
                RippleKt.Ripple(
                        (Modifier) this.firstArg, (RippleAnimation) this.secondArg, (Composer) composer, flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
