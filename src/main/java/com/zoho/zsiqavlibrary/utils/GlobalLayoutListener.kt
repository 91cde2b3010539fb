/*
 * On each layout pass, measures how much of the display height lies outside the activity's visible
 * window frame, leaving out the status bar, and logs the gap when it is large enough.
 */
package com.zoho.zsiqavlibrary.utils

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import com.zoho.zsiqavlibrary.common.AVLogger

class GlobalLayoutListener(private val activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val displayMetrics = DisplayMetrics()
        val activityRootView: View = activity.window.decorView.rootView
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        var heightDiff: Int = displayMetrics.heightPixels - (r.bottom - r.top)
        val resourceId = activity.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            heightDiff -= activity.resources.getDimensionPixelSize(resourceId)
        }
        // Gaps under 100 px count as none. For example, a display of 2000 with a visible frame of
        // 1100 and a status bar of 60 gives 840, which is logged, while a gap of 80 becomes 0.
        if (heightDiff < 100) {
            heightDiff = 0
        }
        val isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels
        val show = heightDiff > 0
        if (show) AVLogger.logDebug("GlobalLayoutListener", "show: $heightDiff, $show, $isLandscape")
    }
}
