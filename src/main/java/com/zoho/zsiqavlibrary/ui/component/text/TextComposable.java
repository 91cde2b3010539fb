/*
 * Restarts one of four text composables, each taking the same modifier, text, packed long value,
 * changed mask and defaults mask. Id 0 shows caption text, 1 monospace text and 2 a large label,
 * and any other id falls through to a large heading title. A new style therefore needs its own
 * case ahead of the default.
 */
package com.zoho.zsiqavlibrary.ui.component.text;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    // Selects which text composable invoke() restarts.
    public final int id;
    public final Modifier modifier;
    public final String text;
    /**
     * Passed unchanged to every text composable as a raw long; the composable that receives it
     * decides what its bits mean.
     */
    public final long packedValue;
    public final int changed;
    public final int defaults;

    public TextComposable(Modifier modifier, String text, long packedValue, int changed, int defaults, int id) {
        this.id = id;
        this.modifier = modifier;
        this.text = text;
        this.packedValue = packedValue;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int flags = ((Integer) flagsObject).intValue();
        Composer composer = (Composer) composerObject;
        // Computed once for all branches: the captured changed mask with bit 0 set, run through
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (this.id) {
            case 0:
                TextKt.CaptionText(this.modifier, this.text, this.packedValue, composer, changedFlags, this.defaults);
                break;
            case 1:
                TextKt.TextMonospace(this.modifier, this.text, this.packedValue, composer, changedFlags, this.defaults);
                break;
            case 2:
                TextKt.LabelLargeText(this.modifier, this.text, this.packedValue, composer, changedFlags, this.defaults);
                break;
            default:
                TextKt.HeadingTitleLarge(this.modifier, this.text, this.packedValue, composer, changedFlags, this.defaults);
                break;
        }
        return Unit.INSTANCE;
    }
}
