/*
 * Draws a full background ring and, over it, a progress arc whose length is the pre-filled angle
 * plus the current sweep. LinearTimer sets the pre-fill and direction once when it is built, then
 * pushes a new sweep on each tick; setPreFillAngle, setSweepAngle and setProgressColor call
 * invalidate, so onDraw reruns with the new values.
 */
package com.selrino.base.widget.progressview.linprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrino.R;

/**
 * A ring that fills as a LinearTimer runs: the filled arc starts at the top and sweeps
 * clockwise, or anticlockwise when the direction is reversed.
 */
public class LinearTimerView extends View {

    /**
     * Ring thickness in dp. The constructor turns it into pixels by screen density, so 6 dp at
     * density 2.0 gives 12 px, shared by both paints.
     */
    private static final float STROKE_WIDTH_DP = 6f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Degrees shown filled before the first tick; onDraw adds the sweep on top of it.
     */
    private float mPreFillAngle;
    private float mSweepAngle;
    private boolean mAnticlockwise;

    public LinearTimerView(Context context) {
        this(context, null);
    }

    public LinearTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.color_light_btn_border));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.mornBlue));
    }

    void setPreFillAngle(float preFillAngle) {
        mPreFillAngle = preFillAngle;
        invalidate();
    }

    /**
     * Colours the filled part of the arc.
     */
    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    void setAnticlockwise(boolean anticlockwise) {
        mAnticlockwise = anticlockwise;
    }

    /**
     * Sets how far the arc is filled, in degrees beyond the pre-filled angle.
     */
    void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting by half its width keeps the outer
        // half inside the view instead of clipped at the edges.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        float sweep = mPreFillAngle + mSweepAngle;
        // Canvas angles start at three o'clock, so -90 is the top, and a negative sweep runs
        // anticlockwise. With pre-fill 30 and sweep 60 the arc covers 90 degrees, ending at three
        // o'clock, or at nine o'clock when reversed.
        canvas.drawArc(mBounds, -90, mAnticlockwise ? -sweep : sweep, false, mProgressPaint);
    }
}
