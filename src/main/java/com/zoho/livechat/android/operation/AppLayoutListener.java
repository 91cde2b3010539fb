/*
 * Forwards each global layout pass of the observed view tree to
 * LanlaNixApplicationManager.handleGlobalLayout.
 */
package com.zoho.livechat.android.operation;

import android.view.ViewTreeObserver;

public final class AppLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
        LanlaNixApplicationManager.handleGlobalLayout();
    }
}
