package com.zoho.zsiqavlibrary.ui.main.callActions;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * Single-purpose restart callback for the center canvas, so it keeps no id.
 */
public final class IncomingActionsIconComposable implements Function2 {
    public final Modifier modifier;
    public final float size;
    public final int changed;
    public final int defaults;

    /**
     * Parameter order differs from field order: changed comes before size, so callers pass the
     * mask second.
     */
    public IncomingActionsIconComposable(Modifier modifier, int changed, float size, int defaults) {
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        return IncomingActionsKt.recomposeCenterCanvas(this.modifier, this.size, this.changed, this.defaults, (Composer) composerObject, ((Integer) flagsObject).intValue());
    }
}
