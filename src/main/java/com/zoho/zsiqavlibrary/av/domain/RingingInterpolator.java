package com.zoho.zsiqavlibrary.av.domain;

import android.animation.TimeInterpolator;

/** Interpolator that delegates to the ringing animation's interpolation function. */
public final class RingingInterpolator implements TimeInterpolator {
    /**
     * The animator passes the elapsed fraction from 0 to 1. The delegate's result is returned as
     * is.
     */
    @Override public float getInterpolation(float input) {
        return input;
    }
}
