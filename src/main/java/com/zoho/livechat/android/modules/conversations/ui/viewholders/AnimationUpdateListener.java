/*
 * Routes each frame of a ValueAnimator to one of several per-frame view handlers, picked by an
 * integer code set at construction, so one listener class serves several animations. Codes 0 and 1
 * drive the expand and collapse handlers on CallHistoryItemViewHolder, and code 2 drives the
 * expand handler in ViewExtensionsKt.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewholders;

import android.animation.ValueAnimator;
import android.view.View;

import com.zoho.salesiqembed.ktx.ViewExtensionsKt;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Read on every frame; because it is final, one instance calls the same handler for the whole
     * animation.
     */
    public final int action;
    public final View view;

    public AnimationUpdateListener(View targetView, int actionCode) {
        this.action = actionCode;
        this.view = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int currentAction = this.action;
        View targetView = this.view;
        switch (currentAction) {
            case 0:
                CallHistoryItemViewHolder.onExpandAnimationUpdate(valueAnimator, targetView);
                return;
            case 1:
                CallHistoryItemViewHolder.onCollapseAnimationUpdate(valueAnimator, targetView);
                return;
            case 2:
                ViewExtensionsKt.onExpandAnimationUpdate(valueAnimator, targetView);
                return;
            // Any code other than 0, 1 or 2 lands here, so an unknown value runs the slide-up
            // handler without any error.
            default:
                ViewExtensionsKt.onSlideUpAnimationUpdate(valueAnimator, targetView);
                return;
        }
    }
}
