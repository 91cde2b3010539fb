/*
 * An end listener for a DynamicAnimation that passes the animation, cancel flag, final value and
 * velocity, with the captured AnimHelper.Event, to AnimHelper: onMoveAnimationEnd for kind 0 and
 * onSettleAnimationEnd for every other kind.
 */
package com.zoho.zsiqavlibrary.ui.component.pip;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class AnimationEndHandler implements DynamicAnimation.OnAnimationEndListener {

    public final AnimHelper.Event event;

    public final int kind;

    public AnimationEndHandler(AnimHelper.Event event, int kind) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        AnimHelper.Event event = this.event;
        switch (this.kind) {
            case 0:
                AnimHelper.onMoveAnimationEnd(event, animation, canceled, value, velocity);
                return;
            default:
                AnimHelper.onSettleAnimationEnd(event, animation, canceled, value, velocity);
                return;
        }
    }
}
