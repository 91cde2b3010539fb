/*
 * Moves RecyclerView item views during drag or swipe by setting their translation to the offsets
 * given to onDraw, and clearView resets it. Api21Impl also lifts the active view: on its first
 * active onDraw it saves the view's elevation in a view tag and sets a higher one, and clearView
 * restores that value and removes the tag. That tag is the only state kept between calls, so
 * onDraw must come before clearView for a view.
 */
package com.zoho.livechat.android.modules.messages.ui.helpers;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementations apply the default translation (and, where supported, elevation) to item views
 * while they are being moved.
 */
interface ItemTouchUIUtilImpl {
    /*
     The base implementation only translates the view. Api21Impl additionally raises the elevation
     of the active View above its siblings to draw it as a shadowed, lifted item.
     */
    class BaseImpl implements ItemTouchUIUtil {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // dX and dY are offsets from the laid-out position, so each frame replaces the
            // previous translation instead of adding to it; (40, 0) draws the item 40 pixels right
            // of its slot.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void clearView(View view) {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }

        @Override
        public void onSelected(View view) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }
    }

    class Api21Impl extends BaseImpl {
        /**
         * Skips itemView itself so the dragged item's raised elevation cannot feed back into the
         * result; siblings at 2 and 4 with the item at 5 give 4, and no other children give 0.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            Object origElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // Only a Float saved by onDraw is restored; a missing tag or another type leaves the
            // elevation as it is.
            if(origElevation != null && origElevation instanceof Float) {
                ViewCompat.setElevation(view, (Float) origElevation);
            }
            // Clearing the tag lets the next drag save the elevation afresh.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                           float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // A non-null tag means this drag already lifted the view; saving again would store
                // the raised value as the original, so clearView could never lower it.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    // One above the highest sibling: siblings at 2 and 4 give 5, drawing the item
                    // over both.
                    float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
