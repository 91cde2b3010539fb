/*
 * Restarts one of two composables, where the constructor that built the object sets the id instead
 * of taking it as an argument. The constructor taking a boolean and two Function1 values sets id 0
 * and leads to BeforeCallAcceptUI with both callbacks. The constructor taking a view model and a
 * config sets id 1 and leads to AudioTypeAction with the view model, the flag and the button size
 * config. Both share the primary and secondary fields, so those fields' types depend on id.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.OnGoingComponentsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IncomingActionsComposable implements Function2 {
    // Selects which composable invoke() restarts; set by the chosen constructor.
    public final int id;
    /**
     * A Function1 when id is 0 and a CallViewModel when id is 1; invoke casts it back according to
     * id.
     */
    public final Object primary;
    public final boolean flag;
    /**
     * A Function1 when id is 0 and an ActionButtonSizeConfig when id is 1.
     */
    public final Object secondary;
    public final int changed;
    public final int defaults;

    public IncomingActionsComposable(boolean flag, Function1 primary, Function1 secondary, int changed, int defaults) {
        this.id = 0;
        this.flag = flag;
        this.primary = primary;
        this.secondary = secondary;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int flags = ((Integer) flagsObject).intValue();
        int id = this.id;
        int changed = this.changed;
        Object secondary = this.secondary;
        Object primary = this.primary;
        Composer composer = (Composer) composerObject;
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // Each cast matches the constructor that set id, so it holds for any object built through
        // these two constructors.
        switch (id) {
            case 0:
                IncomingActionsKt.BeforeCallAcceptUI(this.flag, (Function1) primary, (Function1) secondary, composer, changedFlags, this.defaults);
                break;
            default:
                OnGoingComponentsKt.AudioTypeAction((CallViewModel) primary, this.flag, (ActionButtonSizeConfig) secondary, composer, changedFlags, this.defaults);
                break;
        }
        return Unit.INSTANCE;
    }

    public IncomingActionsComposable(CallViewModel viewModel, boolean flag, ActionButtonSizeConfig config, int changed, int defaults) {
        this.id = 1;
        this.primary = viewModel;
        this.flag = flag;
        this.secondary = config;
        this.changed = changed;
        this.defaults = defaults;
    }
}
