/*
 * Shows a floating PiP window when isShowing is false, and keeps it weakly so hide can reach it.
 */
package com.zoho.zsiqavlibrary.ui.component.pip

import android.content.Context

import java.lang.ref.WeakReference

// Holds a weak reference to the floating PiP window
object ZSIQOverlayFloatingWindow {
    private var floatingWindow = WeakReference<ZSIQFloatingWindow>(null)
    fun show(context: Context) {
        if (!isShowing) {
            WeakReference(ZSIQFloatingWindow(context)).also {
                it.get()?.showApplicationPIP()
                floatingWindow = it
            }
        }
    }

    fun hide() {
        // Does nothing if no window was shown or it has been garbage collected.
        floatingWindow.get()?.hideApplicationPIP()
    }

    var isShowing = false
}
