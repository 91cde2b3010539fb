package com.zoho.zsiqavlibrary.ui.component.pip

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.theme.CallUITheme

/**
 * The minimised call, a small window that returns to the call screen when tapped and can be
 * dragged to either edge. Given an activity it floats over that activity; given any other context
 * it is a system overlay over every app, which needs the display-over-other-apps permission.
 */
class ZSIQFloatingWindow(private val context: Context) : LifecycleOwner, SavedStateRegistryOwner {

    companion object {
        private const val TAG = "ZSIQFloatingWindow"

        /** Windows show only while PiP is enabled, between leaving the call screen and the call's end. */
        private var isPipEnabled = false
        private val shownWindows = mutableSetOf<ZSIQFloatingWindow>()

        fun makePipEnabled() {
            isPipEnabled = true
        }

        /**
         * Also hides every window that is showing.
         */
        fun makePipDisable() {
            isPipEnabled = false
            shownWindows.toList().forEach { it.hideApplicationPIP() }
        }
    }

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateRegistryController = SavedStateRegistryController.create(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    private val isOverlay = context !is Activity
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var isShown = false

    val windowParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        when {
            !isOverlay -> WindowManager.LayoutParams.TYPE_APPLICATION
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else -> @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        },
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT
    ).apply {
        gravity = Gravity.TOP or Gravity.START
    }

    val decorView: View = ComposeView(context).apply {
        setViewTreeLifecycleOwner(this@ZSIQFloatingWindow)
        setViewTreeSavedStateRegistryOwner(this@ZSIQFloatingWindow)
        setContent {
            CompositionLocalProvider(LocalFloatingWindow provides this@ZSIQFloatingWindow) {
                CallUITheme(statusBar = false) {
                    FloatingWindowContent(
                        Modifier
                            .clickable { onWindowClick() }
                            .dragFloatingWindow()
                    )
                }
            }
        }
    }

    init {
        savedStateRegistryController.performRestore(null)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Shows the window at the last PiP position, when PiP is enabled, a call is running and the
     * configuration asks for PiP.
     */
    fun showApplicationPIP() {
        if (isShown || !isPipEnabled || CallService.instance == null ||
            !SessionData.instance().isPipConfigurationEnable
        ) return
        if (isOverlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return
        windowParams.x = ACTIVITY_PIP_X_OFFSET
        windowParams.y = ACTIVITY_PIP_Y_OFFSET
        runCatching {
            windowManager.addView(decorView, windowParams)
        }.onSuccess {
            isShown = true
            shownWindows.add(this)
            if (isOverlay) ZSIQOverlayFloatingWindow.isShowing = true
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }.onFailure {
            AVLogger.logDebug(TAG, "showApplicationPIP: $it")
        }
    }

    fun hideApplicationPIP() {
        if (!isShown) return
        runCatching { windowManager.removeViewImmediate(decorView) }
        isShown = false
        shownWindows.remove(this)
        if (isOverlay) ZSIQOverlayFloatingWindow.isShowing = false
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Applies windowParams after a drag.
     */
    fun update() {
        if (isShown) windowManager.updateViewLayout(decorView, windowParams)
    }

    /** The springs carrying the window to its edge; a new slide cancels them. */
    private var slide: List<SpringAnimation> = emptyList()

    /**
     * Moves the window to the nearer side edge and settles it within the screen's height, on the
     * springs of AnimHelper; the last PiP position is kept once it rests.
     */
    fun animateIconToEdge() {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val width = decorView.width
        val target = if (windowParams.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
        IS_LEFT_SIDE = target == 0
        slide.forEach { it.cancel() }
        val window = object : AnimHelper.Event(windowParams.x, windowParams.y) {
            override fun onUpdate() {
                windowParams.x = x
                windowParams.y = y
                update()
            }

            override fun onRest() {
                ACTIVITY_PIP_X_OFFSET = x
                ACTIVITY_PIP_Y_OFFSET = y
            }
        }
        val restY = windowParams.y.coerceIn(0, (screenHeight - decorView.height).coerceAtLeast(0))
        slide = AnimHelper.start(window, windowParams.x.toFloat(), windowParams.y.toFloat(), target.toFloat(), restY.toFloat())
    }

    /**
     * Returns to the call screen, which hides the window.
     */
    fun onWindowClick() {
        AVLibrary.openOnGoingCallScreen(context)
    }

    fun onWindowClose() {
        hideApplicationPIP()
    }
}
