/*
 * An update listener for a DynamicAnimation that passes each frame's value and velocity, with
 * captured start and end coordinates and an AnimHelper.Event, to AnimHelper: onMoveAnimationUpdate
 * for kind 0 and onSettleAnimationUpdate for every other kind.
 */
package com.zoho.zsiqavlibrary.ui.component.pip;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class AnimationUpdateHandler implements DynamicAnimation.OnAnimationUpdateListener {

    public final int kind;

    public final float fromX;

    public final float fromY;

    public final AnimHelper.Event event;

    public final float toX;

    public final float toY;

    /**
     * Parameter order is fromX, fromY, event, toX, toY, kind; the four floats share one type, so
     * swapping a pair still compiles but changes the path handed to AnimHelper.
     */
    public AnimationUpdateHandler(float fromX, float fromY, AnimHelper.Event event, float toX,
            float toY, int kind) {
        this.kind = kind;
        this.fromX = fromX;
        this.fromY = fromY;
        this.event = event;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (this.kind) {
            case 0:
                AnimHelper.onMoveAnimationUpdate(this.fromX, this.fromY, this.event, this.toX,
                        this.toY, animation, value, velocity);
                return;
            default:
                AnimHelper.onSettleAnimationUpdate(this.fromX, this.fromY, this.event, this.toX,
                        this.toY, animation, value, velocity);
                return;
        }
    }
}
