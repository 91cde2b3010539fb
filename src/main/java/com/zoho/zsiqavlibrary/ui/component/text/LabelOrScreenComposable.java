/*
 * Restarts one of two composables with the modifier, target and defaults mask captured at
 * creation. Id 0 casts the target to a CallViewModel for the call status label. Any other id casts
 * it to a three-argument function and passes it to AnimateScreen.
 */
package com.zoho.zsiqavlibrary.ui.component.text;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.MainScreenKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LabelOrScreenComposable implements Function2 {
    // Selects which composable invoke() restarts.
    public final int id;
    /**
     * Its type depends on id: a CallViewModel for id 0 and a Function3 otherwise. A mismatch
     * throws ClassCastException inside invoke.
     */
    public final Object target;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public LabelOrScreenComposable(Modifier modifier, Object target, int changed, int defaults, int id) {
        this.id = id;
        this.target = target;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int flags = ((Integer) flagsObject).intValue();
        int id = this.id;
        Object target = this.target;
        Composer composer = (Composer) composerObject;
        // The captured changed mask gets its lowest bit set and goes through updateChangedFlags,
        // and the result is passed to whichever composable runs.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (id) {
            case 0:
                CallStatusLabelKt.CallInfoStatusLabel(this.modifier, (CallViewModel) target, composer, changedFlags, this.defaults);
                break;
            default:
                MainScreenKt.AnimateScreen(this.modifier, (Function3) target, composer, changedFlags, this.defaults);
                break;
        }
        return Unit.INSTANCE;
    }
}
