/*
 * Click listener for LanlaNixActivity views that picks its handler by kind: 0 calls
 * onChatFabClick, 1 onCallFabClick, and any other value onScrimClick, each in
 * LanlaNixActivityHandleFabsKt with the activity and the clicked view. Kind and activity are fixed
 * at construction, so an instance always calls the same handler for the same activity.
 */
package com.zoho.livechat.android.modules.common.ui.activities;

import android.view.View;

public final class LanlaNixFabClickListener implements View.OnClickListener {
    public final int kind;
    public final LanlaNixActivity activity;

    public LanlaNixFabClickListener(LanlaNixActivity lanlaNixActivity, int kind) {
        this.kind = kind;
        this.activity = lanlaNixActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        LanlaNixActivity lanlaNixActivity = this.activity;
        switch (kind) {
            case 0:
                LanlaNixActivityHandleFabsKt.onChatFabClick(lanlaNixActivity, view);
                return;
            case 1:
                LanlaNixActivityHandleFabsKt.onCallFabClick(lanlaNixActivity, view);
                return;
            default:
                LanlaNixActivityHandleFabsKt.onScrimClick(lanlaNixActivity, view);
                return;
        }
    }
}
