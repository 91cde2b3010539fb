/*
 * Collects window and display helpers for activities: registering a layout listener on the decor
 * view's root, reading status and navigation bar sizes, reading the real display size, forcing a
 * locale, and preparing a window to show over the lock screen with the screen kept on.
 * activityConfiguration is the main setup path. It installs applyWindowInsets on the decor view
 * and picks either newer Activity calls or legacy window flags by SDK level. The helpers keep no
 * state and read the current window, resources or system services on each call.
 */
package com.zoho.zsiqavlibrary.ktx

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zoho.zsiqavlibrary.utils.GlobalLayoutListener
import java.util.Locale

internal fun Activity.addOnGlobalLayoutListener() {
    window.decorView.rootView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
}

internal fun Activity.removeOnGlobalLayoutListener() {
    window.decorView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(GlobalLayoutListener(this))
}

/**
 * Takes the top of the visible display frame in pixels, not a resource value.
 */
internal fun Activity.getStatusBarHeight(): Int {
    val rectangle = Rect()
    val window: Window = window
    window.decorView.getWindowVisibleDisplayFrame(rectangle)
    return rectangle.top
}

fun Context.getStatusBarHeight(): Int {
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    // Returns 0 when the platform defines no such dimension.
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

internal fun Activity.getNavigationBarHeight(): Float {
    val resources: Resources = this.resources
    val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    var height = 0
    if (resourceId > 0) {
        height = resources.getDimensionPixelSize(resourceId)
    }
    val displayMetrics = resources.displayMetrics
    // Converts pixels to dp, e.g. 126 px at density 2.625 gives 48.0.
    return height / displayMetrics.density
}

fun Context.getDisplayPoint(): Point {
    val point = Point()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    return point
}

val Context.displayHeight: Int
    get() = getDisplayPoint().y

val Context.displayWidth: Int
    get() = getDisplayPoint().x

fun Context.setLocale(language: String) {
    val config: Configuration = resources.configuration
    val locale = Locale(language)
    // Changes the process-wide default locale as well as this context's resource configuration.
    Locale.setDefault(locale)
    config.setLocale(locale)
    resources.updateConfiguration(config, resources.displayMetrics)
}

internal fun Activity.activityConfiguration() {
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView, ::applyWindowInsets)

    window.apply {
        addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // From Android 8.1, Activity calls take the place of the window flags in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            // Failures from keyguard dismissal are swallowed so the setup still completes, and the
            // empty callback ignores the outcome.
            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val keyguardManager =
                        getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (keyguardManager.isKeyguardSecure) {
                        keyguardManager.requestDismissKeyguard(this@activityConfiguration, @RequiresApi(Build.VERSION_CODES.O)
                        object : KeyguardManager.KeyguardDismissCallback() {})
                    }
                }
            }
        } else {
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }
}

private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    insets.getInsets(WindowInsetsCompat.Type.navigationBars())
    // Zeroes the decor view padding and consumes all insets, so no child view receives system bar
    // insets.
    v.setPadding(0, 0, 0, 0)
    return WindowInsetsCompat.CONSUMED
}

@RequiresApi(Build.VERSION_CODES.M)
internal fun Activity.canDrawOverlays(): Boolean {
    return Settings.canDrawOverlays(this)
}

internal fun isSdkVersionAboveM(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
