/*
 * A single-argument callback over a CallViewModel: kind 0 treats its argument as a LazyListScope
 * and fills it through buildAudioList, and every other kind treats it as a Boolean alert result
 * for onEndCallAlertResult. The helper's return value is handed back as is.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import androidx.compose.foundation.lazy.LazyListScope;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function1;

public final class DialogCallbackRouter implements Function1 {

    public final int kind;

    public final CallViewModel viewModel;

    public DialogCallbackRouter(CallViewModel callViewModel, int kind) {
        this.kind = kind;
        this.viewModel = callViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        CallViewModel callViewModel = this.viewModel;
        switch (i) {
            case 0:
                return AudioTypeBottomSheetKt$AudioTypeBottomSheet$2
                        .buildAudioList(callViewModel, (LazyListScope) obj);
            default:
                // A null argument passes the Boolean cast and reaches onEndCallAlertResult as
                // null.
                return CallEndAlertDialogKt.onEndCallAlertResult(callViewModel, (Boolean) obj);
        }
    }
}
