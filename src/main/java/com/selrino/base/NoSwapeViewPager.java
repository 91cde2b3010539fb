/*
 * ViewPager that ignores user swipes until setEnableSwiping(true) is called, because both touch
 * hooks pass events to ViewPager only while the flag is set.
 */
package com.selrino.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoSwapeViewPager extends ViewPager {
    //region Variables
    private boolean mEnableSwiping;
    //endregion

    //Constructor
    public NoSwapeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The only constructor takes an attribute set, matching creation from an XML layout.
        super(context, attrs);
    }

    //region Touch Handling
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false does not intercept the gesture, so child pages still receive their
        // touches.
        if (mEnableSwiping)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnableSwiping)
            return super.onTouchEvent(event);
        return false;
    }
    //endregion

    //region Methods
    public void setEnableSwiping(boolean enableSwiping) {
        // Takes effect from the next touch event; pages can still be changed in code through
        // setCurrentItem.
        this.mEnableSwiping = enableSwiping;
    }
    //endregion

}
