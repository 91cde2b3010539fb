package com.zoho.livechat.android.modules.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.SiqLauncherBinding
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB
import com.zoho.livechat.android.operation.LanlaNixApplicationManager
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.salesiqembed.ZohoSalesIQ

/**
 * The launcher bubble the app's screens show, which opens the chat home. One instance serves one
 * activity.
 */
class LauncherUtil private constructor(private val activity: Activity) {

    /**
     * How the bubble looks: where it sits and the unread count it shows.
     */
    data class LauncherProperties(
        val mode: ZohoSalesIQ.Launcher.VisibilityMode,
        val gravity: Int,
        val unreadCount: Int,
    )

    /**
     * The bubble's view as added to an activity's content.
     */
    class LauncherView(context: Context) : FrameLayout(context) {
        init {
            id = R.id.siq_launcher_view
        }
    }

    private var launcherView: LauncherView? = null
    private var binding: SiqLauncherBinding? = null

    private fun attach() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = launcherView ?: LauncherView(ContextThemeWrapper(activity, ZohoSalesIQ.getStyleForCurrentThemeMode())).also { view ->
            val launcherBinding = SiqLauncherBinding.inflate(LayoutInflater.from(view.context), view, true)
            launcherBinding.siqLauncherButton.setOnClickListener { onLauncherClick(this, null, view, launcherBinding, it) }
            binding = launcherBinding
            launcherView = view
        }
        if (view.parent == null) {
            content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getLauncherProperties().gravity))
        }
        view.bringToFront()
        val unread = getLauncherProperties().unreadCount
        binding?.siqLauncherBadge?.apply {
            visibility = if (unread > 0) View.VISIBLE else View.GONE
            text = unread.toString()
        }
    }

    private fun detach() {
        launcherView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    companion object {
        private val launchers = java.util.WeakHashMap<Activity, LauncherUtil>()

        /**
         * The SDK's own screens never show the bubble.
         */
        private fun isSdkScreen(activity: Activity): Boolean =
            activity.javaClass.name.startsWith("com.zoho.")

        @JvmStatic
        fun getLauncherProperties(): LauncherProperties = LauncherProperties(
            ZohoSalesIQ.Launcher.getVisibilityMode(),
            Gravity.BOTTOM or Gravity.END,
            CursorUtility.getChats().sumOf { it.unreadCount },
        )

        /**
         * Whether the bubble shows now: always, never, or while the visitor has an open chat.
         */
        @JvmStatic
        fun isLauncherVisible(): Boolean = when (ZohoSalesIQ.Launcher.getVisibilityMode()) {
            ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS -> true
            ZohoSalesIQ.Launcher.VisibilityMode.NEVER -> false
            ZohoSalesIQ.Launcher.VisibilityMode.WHEN_ACTIVE_CHAT -> CursorUtility.getChats().any { it.status == 1 || it.status == 2 || it.status == 5 }
        }

        @JvmStatic
        fun refreshLauncher() {
            LanlaNixApplicationManager.getCurrentActivity()?.let { refreshLauncher(it) }
        }

        /**
         * Puts the bubble on the activity, or takes it off, as the launcher's visibility says.
         */
        @JvmStatic
        fun refreshLauncher(activity: Activity) {
            if (activity.isFinishing || isSdkScreen(activity)) return
            val launcher = launchers.getOrPut(activity) { LauncherUtil(activity) }
            if (isLauncherVisible()) launcher.attach() else launcher.detach()
        }

        /**
         * A tap on the bubble opens the chat home.
         */
        @JvmStatic
        fun onLauncherClick(launcherUtil: LauncherUtil, fab: MobilistenToggleFAB?, launcherView: LauncherView, binding: SiqLauncherBinding, view: View) {
            launcherUtil.activity.startActivity(Intent(launcherUtil.activity, LanlaNixActivity::class.java))
        }
    }
}
