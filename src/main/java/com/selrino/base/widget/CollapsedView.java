/*
 * A vertical slide panel built on LinearLayout. It translates itself with a 500 ms animation and
 * records the last requested state in mStatus. It expects its first child to be a
 * RequestContainerView whose first child is a RelativeLayout, and it hides or shows that layout's
 * first child as it slides.
 */
package com.selrino.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selrino.base.widget.request.RequestContainerView;

public class CollapsedView extends LinearLayout {
    public CollapsedView(Context context) {
        super(context);

    }

    public CollapsedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts expanded, before any slide runs.
     */
    private int mStatus = STATUS_EXPANDED;

    public static int STATUS_COLLAPSED = 1;
    public static int STATUS_EXPANDED = 2;

    public int getStatus() {
        return mStatus;
    }

    public void slideToTop() {
        // Moves from its place up by its own height; a 600 px tall view ends at -600. setFillAfter
        // keeps it drawn there, though its layout bounds do not move.
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                0 - getHeight()
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        this.startAnimation(animation);
        mStatus = STATUS_EXPANDED;

        // A child hierarchy of a different shape throws ClassCastException here.
        RelativeLayout relativeLayout = (RelativeLayout) ((RequestContainerView) getChildAt(0)).getChildAt(0);
        relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
    }


    public void slideToBottom() {
        // Moves down by the height minus 200; a 600 px view moves 400 px, leaving its top 200 px
        // in its original area.
        int slideHeight = 200;
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                getHeight() - slideHeight
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        this.startAnimation(animation);
        mStatus = STATUS_COLLAPSED;

        RelativeLayout relativeLayout = (RelativeLayout) ((RequestContainerView) getChildAt(0)).getChildAt(0);
        relativeLayout.getChildAt(0).setVisibility(View.GONE);
    }
}
