/*
 * Restarts one of four composables that each take the call view model and a no-argument action. Id
 * 0 draws the incoming-call screen, 1 the top label section and 2 the action types with chat, and
 * any other id the go-to-chat action. The view model and action are captured at construction and
 * reused on every invoke, along with one recomputed changed mask.
 */
package com.zoho.zsiqavlibrary.ui.main;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.ActionTypesKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.OnGoingComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MainScreenComposable implements Function2 {
    // Selects which composable invoke() restarts.
    public final int id;
    public final CallViewModel viewModel;
    /**
     * Forwarded as it is; the creator and the receiving composable decide what running it does.
     */
    public final Function0 action;
    public final int changed;

    public MainScreenComposable(CallViewModel viewModel, Function0 action, int changed, int id) {
        this.id = id;
        this.viewModel = viewModel;
        this.action = action;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        int flags = ((Integer) flagsObject).intValue();
        int id = this.id;
        int changed = this.changed;
        Function0 action = this.action;
        CallViewModel viewModel = this.viewModel;
        Composer composer = (Composer) composerObject;
        // Bit 0 is set on the captured mask before updateChangedFlags, so every branch gets the
        // same adjusted value.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        switch (id) {
            case 0:
                MainScreenKt.InComingCall(viewModel, action, composer, changedFlags);
                break;
            case 1:
                MainScreenKt.TopLabelSection(viewModel, action, composer, changedFlags);
                break;
            case 2:
                ActionTypesKt.MobilistenActionTypesWithChat(viewModel, action, composer, changedFlags);
                break;
            default:
                OnGoingComponentsKt.GoToChatAction(viewModel, action, composer, changedFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
