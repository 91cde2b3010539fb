/*
 * Shows an animated call status bar as a Compose view inside a LinearLayout, unless
 * picture-in-picture configuration is enabled in the session data. When it is not enabled, each
 * constructor adds the compose view and calls initView. initView draws the current call state at
 * once when that state is active. It then collects callStatusBarState and redraws on the main
 * thread for each emission. statusBar builds the content, which shows only while
 * CallService.instance is non-null; tapping the bar opens CallActivity.
 */
package com.zoho.zsiqavlibrary.ui.component.statusBar

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ui.CallActivity
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isBuys
import com.zoho.zsiqavlibrary.ui.main.state.isNoResponse
import com.zoho.zsiqavlibrary.ui.main.state.isNone
import com.zoho.zsiqcore.av.config.StatusBarConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class CallStatusBar : LinearLayout {

    @Suppress("unused")
    private val rtcpDataSource: RtcpDataSource by KoinJavaComponent.inject(RtcpDataSource::class.java)

    @set:Suppress("unused")
    var statusBarConfig: StatusBarConfig = StatusBarConfig(false)

    companion object {
        private val TAG = "CallStatusBar"
    }

    private val composeView = ComposeView(context).apply {
        // Disposes the composition when the hosting view tree's lifecycle is destroyed, not when
        // the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    /**
     * Constructor for [CallStatusBar] when inflated from XML with custom attributes.
     *
     * @param context The context of the view.
     * @param attrs The attribute set defined in XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // With picture-in-picture configuration enabled, the layout stays empty and nothing is
        // collected.
        if (!SessionData.instance().isPipConfigurationEnable) {
            addView(composeView)
            initView()
        }
    }

    /**
     * Constructor for [CallStatusBar] with default style and attributes.
     *
     * @param context The context of the view.
     * @param attrs The attribute set defined in XML.
     * @param defStyleAttr Default style attribute reference.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!SessionData.instance().isPipConfigurationEnable) {
            addView(composeView)
            initView()
        }
    }

    /**
     * Constructor for [CallStatusBar] when instantiated programmatically.
     *
     * @param context The context of the view.
     * @param statusBarConfig The configuration used to render the status bar.
     */
    constructor(context: Context?, statusBarConfig: StatusBarConfig) : super(context) {
        if (!SessionData.instance().isPipConfigurationEnable) {
            addView(composeView)
            initView()
        }
        // Assigned after initView. The content lambda reads this field only when it composes, not
        // when setContent is called.
        this.statusBarConfig = statusBarConfig
    }

    private fun initView() {
        // Busy, no-response and none states give null here, so the bar is not drawn up front for
        // them; any other state is drawn at once.
        val currentCallState = rtcpDataSource.currentCallState?.takeUnless{ it.isBuys() || it.isNoResponse() || it.isNone() }
        if(currentCallState != null) {
            statusBar(currentCallState)
        }
        // Collection runs for as long as the shared scope lives and is not tied to this view.
        scope.launch {
            rtcpDataSource.callStatusBarState.collect {
                AVLogger.logView(TAG, ":callState $it")
                // setContent touches the view, so each emission gets its own child coroutine on
                // the main dispatcher.
                launch(Dispatchers.Main){
                    statusBar(it)
                }
            }
        }
    }

    internal fun statusBar(callState: CallState) {
        // Each call replaces the whole content with one built for the new state.
        composeView.setContent {
            CallService.instance?.let {
                // NONE keeps the bar hidden, using 400 ms vertical shrink and expand animations
                // centred on the middle.
                val isVisible = callState != CallState.NONE
                AnimatedVisibility(
                    visible = isVisible,
                    enter = expandVertically(animationSpec = tween(400), expandFrom = Alignment.CenterVertically),
                    exit  = shrinkVertically(animationSpec = tween(400), shrinkTowards = Alignment.CenterVertically)
                ) {
                    // Tapping passes the state name as av_action. FLAG_ACTIVITY_NEW_TASK lets the
                    // start work from a non-Activity context.
                    StatusBarScreen(statusBarConfig, callState) {context.startActivity(Intent(context, CallActivity::class.java).apply {
                        putExtra("av_action", callState.name)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    }
                }
            }
        }
    }
}
