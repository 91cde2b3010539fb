/*
 * Restarts one of four call-action composables, each taking the call view model, a button size
 * config, a changed mask and a defaults mask. Id 0 is the hold action, 1 the end action and 2 the
 * more-actions control, and any other id gives the mute action. All four use the same captured
 * arguments. Unknown ids fall through to mute, so a new composable needs its own case ahead of the
 * default.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.icon.ActionButtonSizeConfig;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function2;

public final class OnGoingActionsComposable implements Function2 {
    // Selects which composable invoke() restarts.
    public final int id;
    public final CallViewModel viewModel;
    public final int changed;
    public final int defaults;
    /**
     * Every branch uses this one object, so all four actions get the same button sizing.
     */
    public final ActionButtonSizeConfig config;

    public OnGoingActionsComposable(CallViewModel viewModel, ActionButtonSizeConfig config, int changed, int defaults, int id) {
        this.id = id;
        this.viewModel = viewModel;
        this.config = config;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int flags = ((Integer) flagsObject).intValue();
        int id = this.id;
        int changed = this.changed;
        int defaults = this.defaults;
        ActionButtonSizeConfig config = this.config;
        CallViewModel viewModel = this.viewModel;
        Composer composer = (Composer) composerObject;
        // Bit 0 is set on the captured mask before updateChangedFlags, while the defaults mask is
        // passed on unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        switch (id) {
            case 0:
                OnGoingComponentsKt.HoldAction(viewModel, config, composer, changedFlags, defaults);
                break;
            case 1:
                OnGoingComponentsKt.MakeEndAction(viewModel, config, composer, changedFlags, defaults);
                break;
            case 2:
                OnGoingComponentsKt.MoreActions(viewModel, config, composer, changedFlags, defaults);
                break;
            default:
                OnGoingComponentsKt.MuteAction(viewModel, config, composer, changedFlags, defaults);
                break;
        }
        return Unit.INSTANCE;
    }
}
