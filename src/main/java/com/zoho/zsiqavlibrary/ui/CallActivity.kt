/*
 * Hosts the call screen and connects it to CallViewModel and the floating PiP window. onCreate
 * reads the intent, checks or requests runtime permissions, registers the activity as AVLibrary's
 * CallScreenListener and builds the Compose tree of dialogs, PipView and MainScreen. The system
 * back key and the in-app back button both go through handleOnBackPress. That method shows the
 * overlay window, asks for the overlay permission, or finishes the task. Lifecycle callbacks
 * switch the floating window: onCreate and onResume disable and hide it, while onPause enables it
 * and shows the overlay when overlays are allowed.
 */
package com.zoho.zsiqavlibrary.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.av.domain.listeners.CallScreenListener
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.LocaleHelper
import com.zoho.zsiqavlibrary.ktx.activityConfiguration
import com.zoho.zsiqavlibrary.ktx.canDrawOverlays
import com.zoho.zsiqavlibrary.ktx.getNavigationBarHeight
import com.zoho.zsiqavlibrary.ktx.isSdkVersionAboveM
import com.zoho.zsiqavlibrary.ktx.setLocale
import com.zoho.zsiqavlibrary.theme.CallUITheme
import com.zoho.zsiqavlibrary.ui.component.dialog.FloatingWindowPermission
import com.zoho.zsiqavlibrary.ui.component.dialog.ShowInternalPermissionDialog
import com.zoho.zsiqavlibrary.ui.component.dialog.defaultPipYPosition
import com.zoho.zsiqavlibrary.ui.component.dialog.isPipPermissionShow
import com.zoho.zsiqavlibrary.ui.component.pip.PipView
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQFloatingWindow
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQOverlayFloatingWindow
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.MainScreen
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.isInComingCall
import com.zoho.zsiqavlibrary.utils.PipInterface
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Main activity for audio/video call handling.
 * Manages call UI and lifecycle with Compose-based UI and ViewModel integration.
 */
internal class CallActivity : AppCompatActivity(), CallScreenListener {

    /**
     * IS_BACK_PRESSED is reset to false in onCreate and set to true only when handleOnBackPress
     * shows the overlay window. showPip is called from PipView's beforeFinish with this activity,
     * just before the screen closes.
     */
    companion object {
        /** Static flag to track back press state for PiP mode */
        var IS_BACK_PRESSED: Boolean = false
        /** Optional PiP interface for custom PiP behavior */
        var showPip: PipInterface? = null
        private const val TAG = "CallScreenActivity"
    }

    /** Launcher for requesting multiple runtime permissions */
    private val permissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isRunTimePermission ->
        AVLogger.logView(TAG, "RequestMultiplePermissionsResult: $isRunTimePermission")
        // Clearing this flag lets ShowPermissionDialog appear again after a denial.
        viewModel.isPermissionSettingsClicked = false
        var showRequest = false
        // An empty result map changes nothing, so the screen stays as it was.
        if (isRunTimePermission.isNotEmpty()) {
            // Collects only the denied entries, so the map is empty exactly when every requested
            // permission was granted.
            val mapPermissions = mutableMapOf<String, Boolean>()
            for (permission in isRunTimePermission) {
                if (!permission.value) {
                    mapPermissions[permission.key] = permission.value
                }
            }
            // Only the first denied permission is checked for a rationale. For example,
            // {CAMERA=false, RECORD_AUDIO=true} leaves {CAMERA=false}, and showRequest becomes
            // true when CAMERA needs no rationale. Android reports that after a permanent denial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mapPermissions.isNotEmpty()) {
                showRequest =
                    !shouldShowRequestPermissionRationale(mapPermissions.keys.first())
            }
            AVLogger.logView(TAG, ": shouldShowRequestPermissionRationale $showRequest")
            if (mapPermissions.isEmpty()) {
                AVLogger.logView(TAG, ":  ALLOW CALL ")
                viewModel.isRuntimePermissionGranted = true
                viewModel.checkAndInitRtcp()
            } else {
                // A permanent denial sends the user to the manual settings dialog; a plain denial
                // marks the start as failed and closes the screen.
                if (showRequest) {
                    viewModel.showManualPermission = true
                } else {
                    with(viewModel) { updateStartCallFailed() }
                    viewModel.closeScreenAndEndCall()
                }
            }
        }
    }

    /** ViewModel instance managed by Koin dependency injection */
    val viewModel by viewModel<CallViewModel>()

    /**
     * Composable to show permission settings dialog if manual permission is needed.
     * Shows the internal dialog or the view model's alert dialog based on configuration.
     */
    @Composable
    fun ShowPermissionDialog() {
        // The dialog is shown only while a manual grant is needed and the user has not yet gone to
        // settings. After that, onResume re-checks the permissions instead.
        if (viewModel.showManualPermission && !viewModel.isPermissionSettingsClicked
        ) {
            if (viewModel.enableDefaultDialogs) {
                ShowInternalPermissionDialog()
            } else {
                // This runs during composition, so it repeats on every recomposition while the
                // condition holds.
                viewModel.showPermissionAlertDialog(this)
            }
        }
    }

    /**
     * Enables the floating window and shows the overlay PiP window when overlays can be drawn.
     */
    fun checkAndShowPip() {
        // PiP is enabled even when the overlay cannot be drawn; the overlay window is shown only
        // on M and above with overlay permission.
        ZSIQFloatingWindow.makePipEnabled()
        if (isSdkVersionAboveM() && canDrawOverlays()) {
            ZSIQOverlayFloatingWindow.show(application)
        }
    }

    /**
     * Handles back press actions: determines behavior based on call state and PiP configuration.
     * Shows the overlay PiP window, asks for the floating window permission or closes the screen.
     *
     * @param onBackPress Callback invoked before the overlay PiP window is shown
     */
    fun handleOnBackPress(onBackPress: () -> Unit) {
        if (viewModel.isCallStateAllowedForPiP) {
            // needToShowPipPermissionDialog decides whether leaving the screen should keep the
            // call visible in an overlay window.
            when (viewModel.needToShowPipPermissionDialog) {
                true -> {
                    // Without overlay permission only the flag is set. onResume later reads
                    // showFloatingWindowPermission to finish the task and retry the overlay.
                    if (isSdkVersionAboveM() && !canDrawOverlays()) {
                        viewModel.showFloatingWindowPermission = true
                    } else {
                        // The flag is set and the callback runs before the overlay is shown. Both
                        // callers pass a callback that sets onPipBackPress, which drives PipView's
                        // onBackPress.
                        IS_BACK_PRESSED = true
                        onBackPress.invoke()
                        defaultPipYPosition()
                        ZSIQFloatingWindow.makePipEnabled()
                        ZSIQOverlayFloatingWindow.show(application)
                    }
                }

                // In this branch no overlay window is shown here; PiP is only enabled before the
                // screen closes.
                false -> {
                    defaultPipYPosition()
                    ZSIQFloatingWindow.makePipEnabled()
                    onCloseScreen()
                }
            }
        } else {
            // When the call state does not allow PiP, back simply closes the screen.
            onCloseScreen()
        }
    }

    /**
     * Delegates RTCP initialisation to the ViewModel.
     */
    override fun checkAndInitRtcp() {
        viewModel.checkAndInitRtcp()
    }

    /**
     * Enables Picture-in-Picture mode on back press.
     * Updates ViewModel state to indicate PiP activation.
     */
    override fun enterPiPMode() {
        viewModel.onPipBackPress = true
    }

    /**
     * Closes activity and removes it from the task stack using finishAndRemoveTask.
     */
    override fun onCloseScreen() {
        // finishAndRemoveTask also removes the task from the recent apps list, not just this
        // activity.
        finishAndRemoveTask()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate.
        activityConfiguration()
        super.onCreate(savedInstanceState)
        // Each new instance starts with the back-press flag cleared and the floating window
        // hidden, since the full screen is now visible.
        IS_BACK_PRESSED = false
        ZSIQFloatingWindow.makePipDisable()
        ZSIQOverlayFloatingWindow.hide()
        AVLogger.logView(TAG, "onCreate: ")
        setLocale(LocaleHelper.getLanguage())
        // Intent data is applied before the outgoing/auto-accept check below reads view model
        // state.
        viewModel.checkIntent(intent)
        viewModel.initialiseAudioManager()
        val checkPermission = viewModel.checkPermission(context = this)

        // Incoming calls that are not auto-accepted get no permission check or request here. Below
        // M, a failed check requests nothing.
        if (viewModel.isOutgoingCall == true || viewModel.isAutoAccept) {
            if (checkPermission) {
                viewModel.isRuntimePermissionGranted = true
                viewModel.checkAndInitRtcp()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AVLogger.logView(TAG, "onCreate: permission denied")
                onRequestPermission()
            }
        }
        // This registration is cleared in onDestroy, so AVLibrary holds no reference to a
        // destroyed activity.
        AVLibrary.callScreenListener = this
        isPipPermissionShow = true
        // The height is read once and used as bottom padding in dp for MainScreen.
        val navBarHeight = getNavigationBarHeight()
        setContent {
            CallUITheme {
                // This alpha is shared: PipView writes it through onChange and the main modifier
                // reads it, so the main screen fades with the PiP transition.
                val alpha = remember { mutableFloatStateOf(1f) }
                Surface(
                    modifier = Modifier.fillMaxSize(), color = Color.Transparent
                ) {
                    val view = LocalHapticFeedback.current
                    ShowPermissionDialog()
                    if (viewModel.callTimerStated) {
                        AVLogger.logView(TAG, "performHapticFeedback: ")
                    }
                    if (viewModel.showPipPermissionDialog) {
                        // When the floating-window dialog completes, PiP is enabled, chat opens if
                        // it was requested, and the screen closes.
                        FloatingWindowPermission(this) {
                            ZSIQFloatingWindow.makePipEnabled()
                            if (viewModel.isChatClicked) {
                                viewModel.openChat()
                            }
                            onCloseScreen()
                        }
                    }

                    // onBackPress is true only when PiP configuration is enabled and a back press
                    // has set onPipBackPress.
                    PipView(
                        onBackPress = viewModel.isPipConfigurationEnable && viewModel.onPipBackPress,
                        beforeFinish = {
                            checkAndShowPip()
                            ZSIQFloatingWindow.makePipEnabled()
                            showPip?.showPip(this)
                        },
                        finish = {
                            onCloseScreen()
                        },
                        onChange = remember {
                            {
                                // The lambda is remembered, so PipView gets the same instance on
                                // every recomposition.
                                alpha.floatValue = it
                                AVLogger.logView(TAG, "onChange: $it")
                            }
                        }
                    )

                    val mainModifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = navBarHeight.dp)
                        .alpha(alpha.floatValue)

                    MainScreen(modifier = mainModifier,
                        navBarHeight = navBarHeight,
                        onBackClick = {
                            handleOnBackPress {
                                viewModel.onPipBackPress = true
                            }
                        }
                    )

                    // The system back key also marks isBackActionClicked, then takes the same path
                    // as the in-app back button.
                    BackHandler {
                        viewModel.isBackActionClicked = true
                        handleOnBackPress {
                            viewModel.onPipBackPress = true
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops library callbacks from reaching this finished activity.
        AVLibrary.callScreenListener = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AVLogger.logView(TAG, "onNewIntent: ")
        // A new intent delivered to the running instance is processed the same way as the one in
        // onCreate.
        viewModel.checkIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        ZSIQFloatingWindow.makePipEnabled()
        // On pause the overlay is shown for any state except an incoming call, and only when
        // overlays may be drawn.
        if (viewModel.callState.isInComingCall().not() && isSdkVersionAboveM() && canDrawOverlays()
        ) {
            ZSIQOverlayFloatingWindow.show(application)
        }
    }

    /**
     * Launches permission request for calling permissions via permissionRequest launcher.
     */
    override fun onRequestPermission() {
        AVLogger.logDebug(TAG, "onRequestPermission")
        // The result arrives in the permissionRequest callback, which starts RTCP setup or handles
        // the denial.
        permissionRequest.launch(viewModel.permissionList)
    }

    override fun onResume() {
        // The floating window is hidden before super.onResume, because the full screen is visible
        // again.
        ZSIQFloatingWindow.makePipDisable()
        ZSIQOverlayFloatingWindow.hide()
        super.onResume()
        AVLogger.logView(TAG, "onResume: ")
        with(viewModel) {
            // When returning from app settings, permissions are checked again. A grant restarts
            // the socket and RTCP setup; a refusal marks the start as failed and closes the
            // screen.
            if (isPermissionSettingsClicked) {
                if (checkPermission(this@CallActivity)) {
                    checkSocketConnection()
                    checkAndInitRtcp()
                } else {
                    this@CallActivity.updateStartCallFailed()
                    closeScreenAndEndCall()
                }
            } else {
                if (isOutgoingCall == true) {
                    checkAndInitRtcp()
                }
            }

            // The task is finished first, then the overlay window is shown if permission has since
            // been granted.
            if (this.showFloatingWindowPermission) {
                finishAndRemoveTask()
                checkAndShowPip()
            }
        }
    }

    override suspend fun reInitiateService() {
        // Suspends until CallService.initiate returns, with this activity as its argument.
        CallService.initiate(this)
    }

    override fun sendCallState(state: CallState) {
        viewModel.sendCallState(state)
    }

    override fun updateCallEnd() {
        viewModel.closeScreenAndEndCall()
    }
}
