package com.zoho.zsiqavlibrary.ui.component.dialog;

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
        int i = this.kind;
        // The captured value is handed to every target next to the fresh intValue from the caller,
        // so the two must not be swapped.
        int i2 = this.changed;
        CallViewModel callViewModel = this.viewModel;
        // Kinds 0 to 9 each pick one composable. Any other value, including negatives, falls
        // through to the more-action bottom sheet, so a new kind needs its own case before
        // default.
        switch (i) {
            case 0:
                return AudioTypeBottomSheetKt.recomposeAudioTypeBottomSheet(callViewModel, i2,
                        composer, intValue);
            case 1:
                return OptionalMenuBottomSheetKt.redrawOptionalMenuBottomSheet(callViewModel, i2,
                        composer, intValue);
            case 2:
                return InfoBannerKt.renderInfoBanner(callViewModel, i2, composer, intValue);
            case 3:
                return MainScreenKt.restartVisitorInfo(callViewModel, i2, composer, intValue);
            case 4:
                return MainScreenKt.restartTransferMessage(callViewModel, i2, composer, intValue);
            case 5:
                return MainScreenKt.restartSnackBar(callViewModel, i2, composer, intValue);
            case 6:
                return MainScreenKt.restartCallProgressUI(callViewModel, i2, composer, intValue);
            case 7:
                return MissedCallActionsKt.recomposeMissedCallActions(callViewModel, i2, composer,
                        intValue);
            case 8:
                return ActionTypesKt.restartMobilistenActionTypes(callViewModel, i2, composer,
                        intValue);
            case 9:
                return ActionTypesKt.restartDefaultActionTypes(callViewModel, i2, composer,
                        intValue);
            default:
                return MoreActionBottomSheetKt.recomposeMoreActionBottomSheet(callViewModel, i2,
                        composer, intValue);
        }
    }
}
