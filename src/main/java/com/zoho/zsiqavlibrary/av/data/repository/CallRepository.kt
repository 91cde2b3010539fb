/*
 * Exposes the live call state to the UI layer, reading through on each access to an
 * RtcpDataSource, the SessionData singleton, the CallService instance and SharedPreferences, so
 * nothing is cached here. The flow properties hand out read-only views of the data source's flows,
 * while the plain properties return whatever value is current at the time of the read. Ringing and
 * missed-call timeouts are derived from the session's ringing configuration. Two suspend observers
 * tie the network, connected and timer flows to a CallViewModel and keep running until the
 * caller's coroutine is cancelled.
 */
package com.zoho.zsiqavlibrary.av.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqcore.av.config.FontConfig
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import com.zoho.zsiqavlibrary.ui.main.CallConnectedStatusHandler
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.TimerCountCollector
import com.zoho.zsiqavlibrary.ui.main.observeNetworkAvailability
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CallRepository(
    private val preference: SharedPreferences,
    private val dataSource: RtcpDataSource
) {

    /**
     * Each read wraps the data source's flow in a new read-only StateFlow; collectors see the same
     * values but cannot write through it.
     */
    val isRecordingEnabled: StateFlow<Boolean>
        get() = dataSource.isRecordingEnabled.asStateFlow()

    val isMuted: StateFlow<Boolean>
        get() = dataSource.isMuted.asStateFlow()

    val isHold: Boolean
        get() = dataSource.isHold

    val callStatusBarTimer: StateFlow<String>
        get() = dataSource.callStatusBarTimer.asStateFlow()

    val statusBarLabelState: CallState
        get() = dataSource.statusBarLabelState

    val callStatusBarState: StateFlow<CallState>
        get() = dataSource.callStatusBarState.asStateFlow()

    val queueCount: String
        get() = dataSource.queueCount
    /**
     * A null flag in the data source counts as false.
     */
    val showQueueCount: Boolean
        get() = dataSource.showQueueCount == true

    val lastMemberCount: Int
        get() = dataSource.lastMemberCount

    fun clearInfoMessageDate() {
        dataSource.clearInfoMessageDate()
    }

    val dismissUIMessage: String
        get() = dataSource.dismissUIMessage

    val isPipConfigurationEnable: Boolean
        get() = SessionData.instance().isPipConfigurationEnable
    val showCallTransfer: Boolean
        get() = SessionData.instance().initConfig.showCallTransfer
    val showCallRecordingConsent: Boolean
        get() = SessionData.instance().initConfig.showCallRecordingConsent
    val enableDefaultDialogs: Boolean
        get() = SessionData.instance().initConfig.enableDefaultDialogs
    val callEndAlertMessage: String?
        get() = SessionData.instance().callEndAlertMessage

    val isNetworkAvailable: StateFlow<Boolean>
        get() = dataSource.isNetworkAvailable.asStateFlow()

    val ringingTimeValue: Long
        get() {
            // The configured value is used only for a direct call; for any other call, or when any
            // link in the config chain is null, the result is 60000. For example, a direct call
            // configured with 30000 gives 30000, and a non-direct call gives 60000.
            val value = SessionData.instance().userData?.ringingTimerConfig?.directCallRingingValue?.takeIf {
                isDirectCall
            }
            return value ?: 60000L
        }

    val missedCallTimeout: Long
        get() {
            // The configured timeout is kept only when it does not exceed ringingTimeValue;
            // otherwise the timeout falls back to ringingTimeValue. For example, with ringing
            // 60000, a timeout of 45000 stays 45000, while 90000 or null gives 60000.
            val value = SessionData.instance().userData?.ringingTimerConfig?.missedCallTimeout?.takeIf {
                it <= ringingTimeValue
            }
            return value ?: ringingTimeValue
        }


    val profileImage: Any?
        get() = dataSource.profileImage

    val lastRingingValue: Float?
        get() = (dataSource.lastRingingValue)

    val transferMessage: TransferMessageData
        get() = dataSource.transferMessage

    val endUsername: String
        get() = dataSource.endUsername

    val hideChatOption: Boolean
        get() = dataSource.hideChatOption

    val location: String
        get() = dataSource.location

    val isConnected: StateFlow<Boolean>
        get() = dataSource.isConnected.asStateFlow()

    val currentCallState: CallState?
        get() = dataSource.currentCallState

    val previousCallState: CallState?
        get() = dataSource.previousCallState

    val fontConfig: FontConfig
        get() = SessionData.instance().initConfig.fontConfig

    val isInComingCall: Boolean
        get() = dataSource.isInComingCall

    val isDirectCall: Boolean
        get() = dataSource.isDirectCall()

    val currentCallStateFlow: StateFlow<CallState>
        get() = dataSource.currentCallStateFlow.asStateFlow()

    /**
     * True while a CallService instance exists.
     */
    val isServiceActive: Boolean
        get() = CallService.instance != null

    val infoMessageData: InfoMessageData
        get() = dataSource.infoMessageData

    val isOperatorTheme: Boolean
        get() = SessionData.instance().initConfig.themeType == ZSIQAVTheme.OPERATOR

    val isAudioRecordingEnabled: Boolean
        get() = dataSource.isAudioRecordingEnabled

    /**
     * Once this runs, the stored false persists in preferences, so needToShowPipPermissionDialog
     * stays false from then on; before any write it defaults to true.
     */
    fun setShowPipPermission() {
        preference.edit {
            putBoolean("SHOW_PIP_PERMISSION", false)
        }
    }

    val needToShowPipPermissionDialog: Boolean
        get() = preference.getBoolean("SHOW_PIP_PERMISSION", true)

    fun clearUserData() {
        dataSource.clearUserData()
    }

    val isRtcpInitialised: Boolean
        get() = dataSource.isRtcpInitialised

    /**
     * Keeps the view model's network and connected flags in step with the call until its scope
     * ends.
     */
    suspend fun observeCallRepositoryState(viewModel: CallViewModel) = coroutineScope {
        // coroutineScope waits for both child coroutines. Collecting a StateFlow never completes,
        // so this suspends until the caller's scope is cancelled.
        launch { viewModel.observeNetworkAvailability() }
        val connectedStatusHandler = CallConnectedStatusHandler(viewModel)
        // A single handler, created once per observation, receives every connected value in order.
        launch { isConnected.collect { connectedStatusHandler(it) } }
    }

    /**
     * Hands each call timer text to the view model.
     */
    suspend fun observeCallUiState(viewModel: CallViewModel) {
        // TimerCountCollector acts as the flow collector. The call never returns normally because
        // a StateFlow does not complete.
        callStatusBarTimer.collect(TimerCountCollector(viewModel))
    }

}
