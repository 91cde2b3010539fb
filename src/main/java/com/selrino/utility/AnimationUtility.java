/*
 * Animates a view open from almost no height to its natural height, or shrinks it to nothing and
 * hides it, by setting its layout height on each animation frame and requesting a new layout. Both
 * methods size the run at one millisecond per density-independent pixel, so taller views take
 * longer.
 */
package com.selrino.utility;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationUtility {
    public static void expand(final View target) {
        // The parent's current width is measured as exact and the height is left unbounded, so
        // targetHeight is the height the content wants at that width; before the parent is laid
        // out its width is 0.
        target.measure(View.MeasureSpec.makeMeasureSpec(((View) target.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = target.getMeasuredHeight();
        // Starts at 1 pixel rather than 0, so the view already has a nonzero size when it becomes
        // visible.
        target.getLayoutParams().height = 1;
        target.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame sets WRAP_CONTENT instead of the measured pixels, so the view
                // can still resize with its content afterwards.
                target.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                target.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        int duration = (int) (targetHeight / target.getContext().getResources().getDisplayMetrics().density);
        // Example: a 300 px view at density 2.0 gives 150 ms, and a height of 0 gives a duration
        // of 0.
        anim.setDuration((duration));
        target.startAnimation(anim);
    }

    public static void collapse(final View target) {
        final int initialHeight = target.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    target.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly from the last measured height. On the final frame
                    // the view becomes GONE instead of reaching 0, so its layout height stays at
                    // the last in-between value.
                    target.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    target.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        int duration = (int) (initialHeight / target.getContext().getResources().getDisplayMetrics().density);
        anim.setDuration(duration);
        target.startAnimation(anim);
    }
}
