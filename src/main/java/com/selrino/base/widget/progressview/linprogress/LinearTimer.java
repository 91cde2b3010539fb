package com.selrino.base.widget.progressview.linprogress;

import android.os.CountDownTimer;

/**
 * Runs a timer of a given duration, possibly already partly elapsed, fills a LinearTimerView
 * from the pre-filled angle up to the ending angle as it runs, and reports each tick to a
 * listener.
 */
public class LinearTimer {

    /**
     * Tick reports carry the time elapsed so far.
     */
    public static final int COUNT_UP_TIMER = 1;
    /**
     * Tick reports carry the time left until the end.
     */
    public static final int COUNT_DOWN_TIMER = 3;

    public interface TimerListener {
        void animationComplete();

        void timerTick(long tickUpdateInMillis);

        void onTimerReset();
    }

    private final LinearTimerView mView;
    private final long mDuration;
    private final long mElapsed;
    private final TimerListener mListener;
    private final float mPreFillAngle;
    private final float mEndingAngle;
    private final int mCountType;
    private final long mTickInterval;
    private LinearTimerStates mState = LinearTimerStates.INITIALIZED;
    private CountDownTimer mCountDownTimer;

    private LinearTimer(Builder builder) {
        mView = builder.view;
        mDuration = builder.duration;
        mElapsed = Math.min(Math.max(builder.elapsed, 0), builder.duration);
        mListener = builder.listener;
        mPreFillAngle = builder.preFillAngle;
        mEndingAngle = builder.endingAngle;
        mCountType = builder.countType;
        mTickInterval = builder.tickInterval;
        if (mView != null) {
            mView.setPreFillAngle(mPreFillAngle);
            mView.setAnticlockwise(builder.progressDirection != 0);
        }
    }

    public LinearTimerStates getState() {
        return mState;
    }

    /**
     * Starts, or restarts, the timer from the elapsed time it was built with.
     */
    public void startTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            if (mListener != null) mListener.onTimerReset();
        }
        mState = LinearTimerStates.ACTIVE;
        mCountDownTimer = new CountDownTimer(mDuration - mElapsed, mTickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                update(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                update(0);
                mState = LinearTimerStates.FINISHED;
                if (mListener != null) mListener.animationComplete();
            }
        }.start();
    }

    private void update(long millisUntilFinished) {
        long elapsed = mDuration - millisUntilFinished;
        if (mView != null && mDuration > 0) {
            mView.setSweepAngle((mEndingAngle - mPreFillAngle) * elapsed / mDuration);
        }
        if (mListener != null) {
            mListener.timerTick(mCountType == COUNT_DOWN_TIMER ? millisUntilFinished : elapsed);
        }
    }

    public static class Builder {
        private LinearTimerView view;
        private long duration;
        private long elapsed;
        private TimerListener listener;
        private int progressDirection;
        private float preFillAngle;
        private float endingAngle = 360;
        private int countType = COUNT_UP_TIMER;
        private long tickInterval = 1000L;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        /**
         * The total time and how much of it has already passed, in milliseconds.
         */
        public Builder duration(long duration, long elapsed) {
            this.duration = duration;
            this.elapsed = elapsed;
            return this;
        }

        public Builder timerListener(TimerListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 0 fills clockwise, any other value anticlockwise.
         */
        public Builder progressDirection(int progressDirection) {
            this.progressDirection = progressDirection;
            return this;
        }

        public Builder preFillAngle(float preFillAngle) {
            this.preFillAngle = preFillAngle;
            return this;
        }

        public Builder endingAngle(float endingAngle) {
            this.endingAngle = endingAngle;
            return this;
        }

        /**
         * What each tick reports (COUNT_UP_TIMER or COUNT_DOWN_TIMER) and how often, in
         * milliseconds.
         */
        public Builder getCountUpdate(int countType, long tickInterval) {
            this.countType = countType;
            this.tickInterval = tickInterval;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
