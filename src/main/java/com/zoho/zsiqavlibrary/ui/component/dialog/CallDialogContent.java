package com.zoho.zsiqavlibrary.ui.component.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoBannerKt;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.MainScreenKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.MissedCallActionsKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.ActionTypesKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.MoreActionBottomSheetKt;

import kotlin.jvm.functions.Function2;

/** Recomposition callback that restarts one of several view-model based composables, chosen by {@code kind}. */
public final class CallDialogContent implements Function2 {

    public final int kind;

    public final CallViewModel viewModel;

    public final int changed;

    public CallDialogContent(CallViewModel callViewModel, int changed, int kind) {
        this.kind = kind;
        this.viewModel = callViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object pair, Object obj) {
        Composer composer = (Composer) pair;
        // Compose passes the composer and a boxed Integer; a null or non-Integer second argument
        // fails here, before any composable runs.
        int intValue = ((Integer) obj).intValue();
        CallViewModel callViewModel = this.viewModel;
        // Kinds 0 to 9 each pick one composable. Any other value, including negatives, falls
        // through to the more-action bottom sheet, so a new kind needs its own case before
        // default.
        // The captured value is handed to every target next to the fresh intValue from the caller,
        // so the two must not be swapped.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (this.kind) {
            case 0:
                AudioTypeBottomSheetKt.AudioTypeBottomSheet(callViewModel, composer, flags);
                break;
            case 1:
                OptionalMenuBottomSheetKt.OptionalMenuBottomSheet(callViewModel, composer, flags);
                break;
            case 2:
                InfoBannerKt.InfoBanner(callViewModel, composer, flags);
                break;
            case 3:
                MainScreenKt.VisitorInfo(callViewModel, composer, flags);
                break;
            case 4:
                MainScreenKt.TransferMessage(callViewModel, composer, flags);
                break;
            case 5:
                MainScreenKt.SnackBar(callViewModel, composer, flags);
                break;
            case 6:
                MainScreenKt.CallProgressUI(callViewModel, composer, flags);
                break;
            case 7:
                MissedCallActionsKt.MissedCallActions(callViewModel, composer, flags);
                break;
            case 8:
                ActionTypesKt.MobilistenActionTypes(callViewModel, composer, flags);
                break;
            case 9:
                ActionTypesKt.DefaultActionTypes(callViewModel, composer, flags);
                break;
            default:
                MoreActionBottomSheetKt.MoreActionBottomSheet(callViewModel, composer, flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
