/*
 * Restarts the center canvas composable with the captured modifier, float size and defaults mask.
 * On each invoke the changed mask gets bit 0 set and goes through updateChangedFlags. Unlike the
 * id-switched handlers, this one always calls a single function.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class IncomingActionsIconComposable implements Function2 {
    public final Modifier modifier;
    public final float size;
    public final int changed;
    public final int defaults;

    public IncomingActionsIconComposable(Modifier modifier, int changed, float size, int defaults) {
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        IncomingActionsKt.CenterCanvas(this.modifier, this.size, (Composer) composerObject,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
