/*
 * Holds the Compose-observable state of the call screen and turns UI events into calls on the
 * call, action and audio repositories and use cases. On creation it copies the saved ringing
 * value, starts two collectors on the call repository and runs startCallObservers. The screen then
 * feeds intent extras through checkIntent and checks runtime permissions with checkPermission.
 * After that, the recording-consent gate leads into checkAndInitRtcp, which starts an outgoing
 * call or accepts an incoming one. Four jobs (call action, timer, call state, missed-UI dismissal)
 * are each kept in one field and cancelled before being relaunched, so at most one of each runs at
 * a time.
 */
package com.zoho.zsiqavlibrary.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.ConfigurationRepository
import com.zoho.zsiqavlibrary.av.domain.RingingAnimationHelper
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.RingingValueUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.ClearDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpUpdateAudioStatus
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ktx.checkCallPermission
import com.zoho.zsiqavlibrary.ui.component.dialog.AudioItem
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState
import com.zoho.zsiqavlibrary.ui.main.state.isConnected
import com.zoho.zsiqavlibrary.ui.main.state.isBuys
import com.zoho.zsiqavlibrary.ui.main.state.isCallFailed
import com.zoho.zsiqavlibrary.ui.main.state.isInComingCall
import com.zoho.zsiqavlibrary.ui.main.state.isNone
import com.zoho.zsiqavlibrary.ui.main.state.isNoResponse
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import com.zoho.zsiqavlibrary.ui.main.state.isQueue
import com.zoho.zsiqavlibrary.ui.main.state.isReconnecting
import com.zoho.zsiqavlibrary.ui.main.state.isRinging
import com.zoho.zsiqcore.av.listeners.AlertDialogType
import com.zoho.zsiqcore.av.listeners.PermissionNotGrantedException
import com.zoho.zsiqcore.av.model.TransferMessageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val TAG = "MainViewModel"

/**
 * callState and isBleConnected have internal setters, so other classes in the module, such as
 * CallStateSender, can write them when handed this view model.
 */
@SuppressLint("MutableCollectionMutableState")
internal class CallViewModel(
    private val rtcpUpdateAudioStatus: RtcpUpdateAudioStatus,
    private val callStateUseCase: CallStateUseCase,
    internal val audioManager: AudioManager,
    private val callActionRepository: CallActionRepository,
    internal val callRepository: CallRepository,
    private val configurationRepository: ConfigurationRepository,
    private val clearDataUseCase: ClearDataUseCase,
    private val ringingValueUseCase: RingingValueUseCase,
) : ViewModel() {
    var currentCallState by mutableStateOf("")
        private set
    /**
     * Written only through setWaitingForNetwork: true after an ACCEPT action, false after REJECT,
     * or after NONE while the call is not incoming.
     */
    var waitingNetworkState by mutableStateOf(false)
        private set
    /**
     * Holds the pending checkAndInitRtcp work; a new call cancels it, so several calls within its
     * 20 ms delay collapse into the last one.
     */
    private var callActionJob: Job? = null

    /**
     * observeTimerCount cancels this before relaunching, so only one collector writes callTimer.
     */
    private var callTimerJob: Job? = null
    /**
     * A new sendCallState event cancels the handling of the previous one still running here.
     */
    private var callStateJob: Job? = null

    /**
     * True while the recording-consent dialog waits for an answer; checkAndInitRtcp returns early
     * while it is set.
     */
    private var isDialogShowing = false

    /**
     * This class only ever sets it to true, in openChatScreen.
     */
    var isChatClicked: Boolean = false
    var determinate by mutableStateOf(false)
        private set
    var progressState by mutableStateOf(CallState.NONE)
        private set
    /**
     * Set to ACCEPT by checkIntent for an accept_action extra, or to any value by
     * sendIncomingCallActionEvent.
     */
    var incomingCallState by mutableStateOf(IncomingCallState.NONE)
        private set
    /**
     * Turned on by the is_auto_accept extra and turned off in checkAndInitRtcp just before an
     * incoming call is accepted.
     */
    var isAutoAccept by mutableStateOf(false)
        private set
    /**
     * Decides the PiP, hold and ringing branches below; CallStateSender never writes NONE here.
     */
    var callState by mutableStateOf(CallState.NONE)
        internal set
    var showAudioTypeDialog by mutableStateOf(false)
        private set
    var showReplyMessageDialog by mutableStateOf(false)
        private set
    var showMoreCallActionDialog by mutableStateOf(false)
        private set
    /**
     * Starts at 00:00 and is replaced by values from callStatusBarTimer or TimerCountCollector;
     * the latter skips empty strings.
     */
    var callTimer by mutableStateOf("00:00")
    /**
     * Copied from the repository at creation and set to null by onProgressAngleFinish.
     */
    var lastRingingValue by mutableStateOf<Float?>(value = null)
    var callTimerStated by mutableStateOf(false)
    /**
     * While true, the recording-consent dialog is skipped and checkAndInitRtcp does not request
     * permission.
     */
    var showManualPermission by mutableStateOf(false)
    var isPermissionSettingsClicked by mutableStateOf(false)
    var showFloatingWindowPermission by mutableStateOf(false)
    var onPipBackPress by mutableStateOf(false)
    /**
     * Result of the last checkPermission; checkAndInitRtcp starts or accepts the call only while
     * this is true.
     */
    var isRuntimePermissionGranted by mutableStateOf(false)
    var isBackActionClicked by mutableStateOf(false)
    var audioTypeList by mutableStateOf<List<AudioItem>>(emptyList())
    var showOptionMenuBottomSheet by mutableStateOf(false)
    var optionMenuOffset by mutableStateOf(Offset.Zero)
    var audioOutputIcon by mutableIntStateOf(ResourceIds.drawable.ic_speaker_rounded)
        private set
    var isAudioOutputIconFilled by mutableStateOf(false)
        private set
    /**
     * Read from the action repository once, when the view model is built.
     */
    var replyMessages by mutableStateOf<ArrayList<String>>(callActionRepository.getReplyMessages())
        private set
    var isBleConnected by mutableStateOf(false)
        internal set
    /**
     * true for an outgoing-call notification, false for an incoming one, null for any other
     * call_type. A missing call_type leaves it unchanged. With null, checkAndInitRtcp starts
     * nothing and a refused permission only ends the notification.
     */
    var isOutgoingCall: Boolean? = null
    var showEndCallAlert by mutableStateOf(false)

    /**
     * Runs on viewModelScope, so the switch is cancelled if the view model is cleared.
     */
    fun sendAudioType(audioSource: AudioSource) {
        viewModelScope.launch {
            audioManager.switchAudio(audioSource)
        }
    }

    init {
        lastRingingValue = callRepository.lastRingingValue
        // Each observer gets its own child coroutine, so a long-running one does not hold back the
        // other.
        viewModelScope.launch {
            launch { callRepository.observeCallRepositoryState(this@CallViewModel) }
            launch { callRepository.observeCallUiState(this@CallViewModel) }
        }
        startCallObservers()
    }

    /**
     * Read through on every access, so it always reflects the repository's current flow.
     */
    internal val currentCallStateFlow: StateFlow<CallState> get() = callRepository.currentCallStateFlow

    /**
     * Acts only when the permission alert was declined. It ends the notification for an outgoing
     * or unknown call and rejects an incoming one, then reports the start failure and closes the
     * screen.
     */
    private fun handleExternalPermissionDialog(value: Boolean) {
        if (value.not()) {
            isOutgoingCall?.let { isOutgoingCall ->
                if (isOutgoingCall)
                    AVLibrary.endNotification()
                else
                    callActionRepository.onReject()
            } ?: AVLibrary.endNotification()
            callActionRepository.updateStartCallFailed(PermissionNotGrantedException(""))
            AVLibrary.closeScreen()
        }
    }

    /**
     * The answer comes back through handlePermissionAlertResult, which stores it and runs the
     * decline handling.
     */
    fun showPermissionAlertDialog(context: Context) {
        AVLibrary.showAlertDialog(
            context,
            AlertDialogType.CALL,
            context.checkCallPermission()
        ) { showClicked -> handlePermissionAlertResult(showClicked) }
    }

    fun handlePermissionAlertResult(showClicked: Boolean) {
        isPermissionSettingsClicked = showClicked
        handleExternalPermissionDialog(showClicked)
    }

    /**
     * Uses the given source, or the last emitted one when none is passed. The source is
     * republished only when it differs from the last one, so a repeated call with the same source
     * emits nothing.
     */
    internal fun observeAudioSource(
        source: AudioSource? = null,
        fromBase: String?
    ) {
        val currentAudioSource = source ?: audioManager.lastAudioSource.value
        audioManager.getAudioTypeList(
            isConnected = isBleConnected,
            audioSource = currentAudioSource
        )
        AVLogger.logDebug(tag, "audioTypeList: $audioTypeList")
        AVLogger.logDebug(
            tag,
            "observeAudioSource: $isBleConnected - ${currentAudioSource} | $fromBase"
        )
        if (audioManager.lastAudioSource.value != currentAudioSource) {
            // tryEmit does not suspend, so this works from non-suspending callers.
            audioManager.lastAudioSource.tryEmit(currentAudioSource)
        }
        // With Bluetooth connected the icon is always filled and shows the active route, e.g.
        // BLUETOOTH gives ic_bluetooth and EARPHONE falls through to ic_phone_in_talk.
        if (isBleConnected) {
            isAudioOutputIconFilled = true
            audioOutputIcon = when (currentAudioSource) {
                AudioSource.BLUETOOTH -> ResourceIds.drawable.ic_bluetooth
                AudioSource.SPEAKER -> ResourceIds.drawable.ic_speaker_rounded
                else -> ResourceIds.drawable.ic_phone_in_talk
            }
        } else {
            // Without Bluetooth there is no route picker, so the dialog is hidden and only SPEAKER
            // fills the speaker icon.
            showAudioTypeDialog = false
            isAudioOutputIconFilled = currentAudioSource == AudioSource.SPEAKER
            AVLogger.logDebug(
                tag,
                "SPEAKER_CLICK: $isAudioOutputIconFilled -- $currentAudioSource"
            )
            audioOutputIcon = ResourceIds.drawable.ic_speaker_rounded
        }
    }

    internal fun observeAudioTypes() {
        // Three separate child coroutines, so each audio observer runs on its own.
        viewModelScope.launch {
            launch { audioManager.observeAudioTypeListChanges(this@CallViewModel) }
            launch { audioManager.observeAudioTypeSelection(this@CallViewModel) }
            launch { audioManager.observeAudioOutputIcon(this@CallViewModel) }
        }
    }

    internal fun observeState() {
        viewModelScope.launch {
            launch { callStateUseCase.observeCallStateChanges(this@CallViewModel) }
            launch {
                // collectLatest cancels a pending setWaitingForNetwork when a newer action arrives
                // within its 500 ms delay. For example, ACCEPT followed 200 ms later by REJECT
                // writes only false.
                callActionRepository.fetchActionFlow().collectLatest { event ->
                    when (event) {
                        IncomingCallState.ACCEPT -> setWaitingForNetwork(true)

                        IncomingCallState.NONE -> {
                            // NONE clears the waiting state only if it is shown and the call is
                            // not incoming, so an incoming call keeps it.
                            if (waitingNetworkState && callState.isInComingCall().not()
                            ) {
                                setWaitingForNetwork(false)
                            }
                        }

                        IncomingCallState.REJECT -> setWaitingForNetwork(false)
                    }
                }
            }
        }
    }

    /**
     * Calling this again, for example on every connected emission, still leaves a single collector
     * writing callTimer.
     */
    internal fun observeTimerCount() {
        callTimerJob?.cancel()
        callTimerJob = viewModelScope.launch {
            callRepository.callStatusBarTimer.collect { timer ->
                AVLogger.logDebug(
                    tag,
                    "callStateFlow viewModel callTimer: $timer callState: $callState"
                )
                callTimer = timer
            }
        }
    }

    internal fun observerCallConnectedStatus() {
        viewModelScope.launch {
            // Starts the timer collector each time isConnected emits true; false emissions leave a
            // running collector alone.
            callRepository.isConnected.collectLatest { value ->
                if (value) {
                    observeTimerCount()
                }
            }
        }
    }

    private fun sendIncomingAcceptEvent() {
        callActionRepository.onAccept()
    }

    /**
     * Suspends for 500 ms before writing, so a caller cancelled within that window never changes
     * the flag.
     */
    internal suspend fun setWaitingForNetwork(isEnable: Boolean) {
        delay(500)
        waitingNetworkState = isEnable
    }

    /**
     * The callState parameter shadows the property, so the lookup below uses the intent string.
     */
    private fun setInitialCallState(callState: String) {
        var fetchedCallState = callRepository.currentCallState
        AVLogger.logDebug(tag, "rtcpUseCase.lastCallState: ${callRepository.currentCallState}")
        // The repository's current state wins; otherwise the name is matched against CallState
        // entries, and an unmatched name gives CALLING.
        fetchedCallState =
            fetchedCallState ?: CallState.entries.find { it.name == callState }
                ?: CallState.CALLING
        sendCallState(event = fetchedCallState)
    }

    /**
     * Each extra is read independently; is_auto_accept and accept_action can only turn their flags
     * on, never off.
     */
    fun checkIntent(intent: Intent?) {
        intent?.let {
            it.getStringExtra("av_action")?.let { setInitialCallState(it) }
            it.getStringExtra("call_type")
                ?.let { callType ->
                    when (callType) {
                        "outgoing_call_notification" ->
                            isOutgoingCall = true

                        "incoming_call_notification" ->
                            isOutgoingCall = false

                        else ->
                            isOutgoingCall = null
                    }
                }
            // A missing extra gives null, which never matches, so only an explicit accept_action
            // sets ACCEPT.
            if (it.getStringExtra("action_key") == "accept_action"
            ) {
                incomingCallState = IncomingCallState.ACCEPT
            }
            if (it.getBooleanExtra("is_auto_accept", false)) {
                isAutoAccept = true
            }
        }
    }

    /**
     * The use case gets this view model, so it can write the resulting state back.
     */
    fun sendCallState(event: CallState) {
        callStateJob?.cancel()
        callStateJob = viewModelScope.launch {
            callStateUseCase.handleCallStateEvent(event, this@CallViewModel)
        }
    }

    fun sendIncomingCallActionEvent(event: IncomingCallState) {
        this.incomingCallState = event
    }

    /**
     * The consent dialog is shown only when the manual-permission UI is not up and the repository
     * asks for consent. The isDialogShowing flag blocks checkAndInitRtcp until the dialog is
     * answered.
     */
    fun checkAndShowRecordingConsent(context: Context) {
        if (showManualPermission.not() && callRepository.showCallRecordingConsent) {
            isDialogShowing = true
            AVLibrary.showAlertDialog(
                context,
                AlertDialogType.RECORDING_CONSENT,
                onResult = { isConfirmed -> handleRecordingConsentResult(isConfirmed) }
            )
        } else {
            checkAndInitRtcp()
        }
    }

    /**
     * Accepting continues into checkAndInitRtcp; declining ends the call instead.
     */
    fun handleRecordingConsentResult(isConfirmed: Boolean) {
        isDialogShowing = false
        if (isConfirmed) {
            checkAndInitRtcp()
        } else {
            callActionRepository.onCallEnd()
        }
    }

    fun checkAndInitRtcp() {
        // Do not initialize call while waiting for recording consent dialog.
        if (isDialogShowing) {
            return
        }
        callActionJob?.cancel()
        callActionJob = viewModelScope.launch {
            // The short delay lets a quick second call cancel this one before anything starts.
            delay(20)
            AVLogger.logDebug(
                tag,
                "checkAndInitRtcp: ${
                    mapOf(
                        "isRuntimePermissionGranted" to isRuntimePermissionGranted,
                        "isRtcpInitialised" to callRepository.isRtcpInitialised,
                        "isOutgoingCall" to isOutgoingCall,
                        "showRationalPermission" to showManualPermission
                    )
                }"
            )
            if (isRuntimePermissionGranted) {
                // Nothing is started again once isRtcpInitialised is true, so repeated calls after
                // initialisation are harmless.
                if (callRepository.isRtcpInitialised.not()) {
                    isOutgoingCall?.let { isOutgoing ->
                        if (isOutgoing) {
                            // For an outgoing call the ringing sound starts before the outgoing
                            // call is initialised.
                            audioManager.playRinging()
                            callActionRepository.initOutgoingCall()
                        } else {
                            isAutoAccept = false
                            sendIncomingAcceptEvent()
                        }
                    }
                }
            } else if (showManualPermission.not() && isOutgoingCall != true) {
                AVLibrary.requestPermission()
            }
        }
    }

    fun muteCall(isMuted: Boolean) {
        viewModelScope.launch {
            // Outside the operator theme, the mute flag sent is cleared while on hold, e.g.
            // isMuted true during hold sends false. The second argument is always the inverse of
            // the requested mute.
            rtcpUpdateAudioStatus.invoke(
                if (isOperatorTheme.not()) isMuted && !callState.isOnHold()
                else isMuted, !isMuted
            )
        }
    }

    fun closeScreenAndEndCall() {
        // Both steps run in order in one coroutine, so the call ends before the screen closes.
        viewModelScope.launch {
            callActionRepository.onCallEnd()
            callActionRepository.closeCallScreen()
        }
    }

    fun checkSocketConnection() {
        callActionRepository.connectSocket()
    }

    fun checkPermission(context: Context): Boolean {
        // Granted only when every entry in permissionList is granted; the result is also stored
        // for checkAndInitRtcp.
        isRuntimePermissionGranted = permissionList.all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        return isRuntimePermissionGranted
    }

    fun reInitiateCall() {
        // Cancels the pending missed-call auto-close from clearMissedUI, so it does not close the
        // screen under the new call.
        callUiDismiss?.cancel()
        callActionRepository.initiateCall()
    }

    fun changeAudioType() {
        // With Bluetooth the button toggles the route dialog. Otherwise it flips on IO between
        // speaker and earpiece based on the filled icon, e.g. filled (speaker) switches to
        // EARPHONE.
        if (isBleConnected)
            showAudioTypeDialog = showAudioTypeDialog.not()
        else
            viewModelScope.launch(Dispatchers.IO) {
                val callAudio =
                    if (isAudioOutputIconFilled) AudioSource.EARPHONE else AudioSource.SPEAKER
                audioManager.switchAudio(callAudio)
            }
    }

    fun showReplyMessageDialog(show: Boolean) {
        AVLogger.logDebug(tag, "showReplyMessageDialog: show: $show")
        showReplyMessageDialog = show
    }

    fun showMoreCallActionDialog(show: Boolean) {
        showMoreCallActionDialog = show
    }

    fun replyMessageAction(message: String?) {
        AVLogger.logDebug(tag, "replyMessageAction: message: $message")
        callActionRepository.replyMessageAction(message)
    }

    private var callUiDismiss: Job? = null

    /**
     * Each call restarts the 5-second countdown; when it runs out the screen closes and the call
     * data is cleared.
     */
    fun clearMissedUI() {
        callUiDismiss?.cancel()
        callUiDismiss = viewModelScope.launch {
            delay(5000)
            callActionRepository.closeCallScreen()
            clearDataUseCase.invoke()
            AVLogger.logDebug(tag, "clearMissedUI: ")
        }
    }

    fun openChatScreen(isMissedCall: Boolean) {
        if (isMissedCall) {
            // A missed call closes the call screen first.
            callActionRepository.closeCallScreen()
        }
        isChatClicked = true
        // The chat opens here for a missed call, or when PiP is off, or when no PiP permission
        // dialog is needed; otherwise it is not opened here.
        if (isMissedCall || isPipConfigurationEnable.not() ||
            needToShowPipPermissionDialog.not()
        ) {
            openChat()
        }
    }

    fun initialiseAudioManager() = audioManager.inti()

    fun stopRingSound() {
        audioManager.stopSoundAndVibration()
    }

    fun setShowPipPermission() {
        callRepository.setShowPipPermission()
    }

//------------------------------------- Variables --------------------------------------------------

    val showPipPermissionDialog: Boolean
        get() {
            AVLogger.logDebug(
                tag,
                "viewModelIsPipModeEnable: $isChatClicked | $isPipConfigurationEnable | $needToShowPipPermissionDialog | $showFloatingWindowPermission"
            )
            // All three must hold: floating-window permission wanted, PiP configured, and the
            // repository still needing the dialog.
            return showFloatingWindowPermission && isPipConfigurationEnable && needToShowPipPermissionDialog
        }

    val locationName: String get() = callRepository.location

    val enableDefaultDialogs: Boolean get() = callRepository.enableDefaultDialogs

    /**
     * States in which PiP is refused: incoming, no response, failed, none and isBuys.
     */
    private val isPipNotAllowedState: Boolean
        get() {
            return callState.isInComingCall()
                    || callState.isNoResponse()
                    || callState.isCallFailed()
                    || callState.isNone()
                    || callState.isBuys()
        }

    /**
     * PiP needs the configuration on and a state outside the refused list.
     */
    val isCallStateAllowedForPiP: Boolean
        get() = isPipConfigurationEnable && isPipNotAllowedState.not()

    val needToShowPipPermissionDialog: Boolean
        get() = callRepository.needToShowPipPermissionDialog

    val endUsername: String get() = callRepository.endUsername

    val profileImage: Any? get() = callRepository.profileImage

    val showCallAgainUIButton: Boolean get() = configurationRepository.showCallAgainUIButton

    val showMissedUIChatButton: Boolean get() = configurationRepository.showMissedUIChatButton

    val dismissUIMessage: String get() = callRepository.dismissUIMessage

    val callEndAlertMessage: String? get() = callRepository.callEndAlertMessage

    val isRecordingEnable: StateFlow<Boolean> get() = callRepository.isRecordingEnabled

    val isOperatorTheme: Boolean get() = callRepository.isOperatorTheme

    val isHold: Boolean get() = callRepository.isHold

    val isMuted: StateFlow<Boolean> get() = callRepository.isMuted

    val isHoldEnabled: Boolean
        get() = callState.isConnected() || callState.isReconnecting()
                || callState.isOnHold() || callState.isQueue()

    val infoMessageData: InfoMessageData get() = callRepository.infoMessageData

    val isPipConfigurationEnable: Boolean get() = callRepository.isPipConfigurationEnable

    val showCallTransfer: Boolean get() = callRepository.showCallTransfer
    val bluetoothOn: Boolean get() = audioManager.isBluetoothOn()
    val transferMessage: TransferMessageData get() = callRepository.transferMessage
    val isDirectCall: Boolean get() = callRepository.isDirectCall

    val hideChatOption: Boolean get() = callRepository.hideChatOption

    val ringingTimeValue: Long get() = callRepository.ringingTimeValue
    val showQueueCount: Boolean get() = callRepository.showQueueCount
    val queueCount: String get() = callRepository.queueCount

    val permissionList: Array<String>
        get() {
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so it joins
            // RECORD_AUDIO there and only while Bluetooth is on.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bluetoothOn) {
                AVLogger.logDebug(tag, "isBluetoothOn: true")
                arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                AVLogger.logDebug(tag, "isBluetoothOn: false")
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
        }

//------------------------------------- EVENTS ----------------------------------------------------

    fun onDeterminateBegin() {
        // Passes whether the call is ringing, together with a callback that moves the state to
        // NO_RESPONSE.
        ringingValueUseCase(callState.isRinging()) {
            callStateUseCase(CallState.NO_RESPONSE)
        }
    }

    fun onDeterminateCompleted() {
        // The flag on RingingAnimationHelper is set before NO_RESPONSE is reported, so a second
        // completion, or one after the call connects, does nothing.
        if (RingingAnimationHelper.isEnded.not() && callState.isConnected().not()) {
            RingingAnimationHelper.isEnded = true
            callStateUseCase(CallState.NO_RESPONSE)
        }
    }

    fun onProgressAngleFinish() {
        lastRingingValue = null
    }

    fun sendRejectEvent() {
        callActionRepository.onReject()
    }

    fun openChat() {
        callActionRepository.openChatScreen()
    }

    fun onTransferClicked(context: Context) {
        callActionRepository.onTransferCall(context)
    }

    fun holdAction(isOnHold: Boolean) {
        viewModelScope.launch {
            callActionRepository.onHold(isOnHold)
        }
    }

    /**
     * When the end-call alert is configured, only the alert flag is raised and the UI decides;
     * otherwise the call ends and the screen closes at once.
     */
    fun checkAlertAndEndCall() {
        AVLogger.logDebug(tag, "checkAlertAndEndCall: $isDirectCall -- $callEndAlertMessage")
        if (configurationRepository.showCallEndAlertDialog) {
            showEndCallAlert = true
        } else {
            closeScreenAndEndCall()
        }
    }

    fun showCallEndAlertDialog(context: Context, onResult: (Boolean) -> Unit) {
        AVLibrary.showAlertDialog(
            context,
            AlertDialogType.DIRECT_CALL_END_ALERT,
            onResult = onResult
        )
    }

    fun showFloatingWindowPermissionDialog(context: Context, onResult: (Boolean) -> Unit) {
        AVLibrary.showAlertDialog(
            context, AlertDialogType.DISPLAY_OVER_OTHER_APP, onResult = onResult
        )
    }

    /**
     * An extension on Context, so the permission check uses the receiver. Denied names are joined
     * with commas, e.g. with only RECORD_AUDIO denied the message is
     * android.permission.RECORD_AUDIO.
     */
    fun Context.updateStartCallFailed() {
        // Collect the permissions that are still not granted
        val deniedPermissions = ArrayList<String>()
        for (permission in permissionList) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                deniedPermissions.add(permission)
            }
        }
        val message = deniedPermissions.joinToString(separator = ",")
        callActionRepository.updateStartCallFailed(PermissionNotGrantedException(message))
    }

    companion object {
        /**
         * The tag used by every log call in this class.
         */
        private const val tag: String = "MainViewModel"
    }
}
