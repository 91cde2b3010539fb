/*
 * A composition restart callback that calls DotIcon with the captured long value and the stored
 * changed flags, with bit 0 ORed in and then passed through updateChangedFlags. The Integer that
 * the runtime passes in is unboxed but does not reach DotIcon.
 */
package com.zoho.zsiqavlibrary.ui.component.pip;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.text.CallStatusLabelKt;

import kotlin.jvm.functions.Function2;

public final class StatusLabelContent implements Function2 {

    public final int kind;

    public final long value;

    public final int changed;

    /**
     * Argument order is value, changed, kind; kind is stored but does not affect what invoke
     * calls.
     */
    public StatusLabelContent(long value, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object pair, Object obj) {
        Composer composer = (Composer) pair;
        int intValue = ((Integer) obj).intValue();
        // Both kinds restart the recording dot with the colour and changed flags it had.
        CallStatusLabelKt.DotIcon(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
