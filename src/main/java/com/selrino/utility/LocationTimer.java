/*
 * Counts down for a fixed time, logging the remaining milliseconds on each tick, and calls the
 * registered TimeCallback when it ends.
 */
package com.selrino.utility;

import android.os.CountDownTimer;
import android.util.Log;

public class LocationTimer extends CountDownTimer {

    private TimeCallback mListener;

    public LocationTimer(long millisFuture, long countDownInterval) {
        super(millisFuture, countDownInterval);
    }

    @Override
    public void onTick(long countDownInterval) {
        //countDownInterval is the time in milliseconds that
        //decreases with every call to this method
        Log.e("onTick", "" + countDownInterval);
    }

    @Override
    public void onFinish() {
        // setTimeListener must be called before the countdown ends, because the listener is used
        // here without a null check.
        mListener.onTimeIsUp();

    }

    public void setTimeListener(TimeCallback listener) {

        this.mListener = listener;

    }

    public interface TimeCallback {
        public void onTimeIsUp();
    }
}
