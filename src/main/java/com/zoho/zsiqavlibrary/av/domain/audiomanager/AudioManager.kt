/*
 * Manages call audio: it picks the output route (earpiece, speaker or Bluetooth), plays ring, hold
 * and waiting tones, and publishes route state as flows for the call screen. inti registers a
 * headset and Bluetooth observer on AVAudioManager. Its callbacks set _isBleConnected, rename the
 * Bluetooth entry, rebuild audioTypeList and call switchAudio. switchAudio records the requested
 * route, cancels any pending switch, waits for RTCP to be ready, then asks RTCPAudioManager to
 * change the route. Tone playback shares internalRingingJob and a replaceable mediaPlayerManager,
 * and dispose unregisters the receiver and releases audio focus and the player.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager

import android.content.Context
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.ConfigurationRepository
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource.BLUETOOTH
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource.EARPHONE
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource.NONE
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioSource.SPEAKER
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ktx.getOnHoldUri
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ktx.getWaitingUri
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.ui.component.dialog.AudioItem
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.ui.main.observeAudioTypeList
import com.zoho.zsiqavlibrary.ui.main.observeBleConnected
import com.zoho.zsiqavlibrary.ui.main.observeLastAudioSource
import com.zoho.zsiqavlibrary.ui.main.state.isCalling
import com.zoho.zsiqavlibrary.ui.main.state.isRinging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.coroutineContext
import com.zoho.rtcplatform.audiomanager.AudioSource as RTCPAudioSource

/**
 * Needs the call repository for service, RTCP and call-state checks, and the configuration
 * repository for the configured sound used by every tone.
 */
internal class AudioManager(
    private val context: Context,
    private val avAudioManager: AVAudioManager,
    private val callRepository: CallRepository,
    private val configurationRepository: ConfigurationRepository,
) {

    companion object {
        private const val TAG = "AudioManagerUseCase"
    }

    /**
     * Launch job shared by playOnHoldAudio and playRinging, so while one launch is active the
     * other call is ignored; stop joins it and stopSoundAndVibration cancels it.
     */
    private var internalRingingJob: Job? = null

    var isBleSelected: Boolean? = null

    /**
     * Holds only the latest route request, because each switchAudio call cancels the previous job
     * before starting its own.
     */
    private var switchAudioJob: Job? = null

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; launches that name no
     * dispatcher run on IO.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _isBleConnected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isBleConnected: StateFlow<Boolean> = _isBleConnected.asStateFlow()

    /**
     * Starts at EARPHONE and is emitted at the start of switchAudio, so it shows the requested
     * route even if the RTCP update later fails.
     */
    var lastAudioSource: MutableStateFlow<AudioSource> = MutableStateFlow(EARPHONE)

    /**
     * Replaced on IO coroutines and read from Main in stop, hence the volatile field.
     */
    @Volatile
    private var mediaPlayerManager = MediaPlayerManager()


    /**
     * Master route list in fixed order: index 0 must stay Bluetooth because the callbacks rename
     * _audioTypeList[0]. No entry starts checked.
     */
    private val _audioTypeList = mutableListOf(
        AudioItem(
            icon = ResourceIds.drawable.ic_bluetooth,
            audioSourceName = context.getString(ResourceIds.string.zsiq_bluetooth),
            false,
            audioSource = BLUETOOTH,
        ), AudioItem(
            icon = ResourceIds.drawable.ic_phone_in_talk,
            audioSourceName = context.getString(ResourceIds.string.zsiq_microphone),
            false,
            audioSource = EARPHONE,
        ), AudioItem(
            icon = ResourceIds.drawable.ic_speaker_rounded,
            audioSourceName = context.getString(ResourceIds.string.zsiq_speaker),
            false,
            audioSource = SPEAKER,
        )
    )
    /**
     * Only the first emission is the master list itself; getAudioTypeList later emits copies.
     */
    var audioTypeList: MutableStateFlow<List<AudioItem>> = MutableStateFlow(_audioTypeList)


    // Waits while the call service is active and RTCP is not yet initialised.
    private suspend fun isAllowedToSwitch() = CoroutineScope(coroutineContext).launch {
        // Polls every 300 ms while the service is active and RTCP is not ready, and ends at once
        // if the service is inactive; switchAudio joins the returned job.
        while (callRepository.isServiceActive && callRepository.isRtcpInitialised.not()) {
            delay(300)
        }
    }

    private fun registerBleReceiver() {
        // Only device and onBluetoothChanged act on routing; the other callbacks just log.
        avAudioManager.registerWiredHeadsetBluetoothReceiver(context, object : AVAudioManager.Observer {
            override fun onAudioFocusChanged(focusChange: Int) {
                AVLogger.logDebug(tag = TAG, "onAudioFocusChanged: ")
            }

            override fun onHeadsetConnected() {
                AVLogger.logDebug(tag = TAG, "onHeadsetConnected: ")
            }

            override fun onHeadsetDisconnected() {
                AVLogger.logDebug(tag = TAG, "onHeadsetDisconnected: ")
            }

            override suspend fun device(name: String?, address: String, isConnected: Boolean) {
                if (isConnected) {
                    AVLogger.logDebug(
                        tag = TAG,
                        "Bluetooth device: $name is Connected. Total device count: ${avAudioManager.connectedBluetoothDevice.size}"
                    )
                } else {
                    AVLogger.logDebug(tag = TAG, "No Bluetooth device found")
                }
                // On disconnect the list drops Bluetooth with earphone checked and the route goes
                // to EARPHONE. On connect Bluetooth is checked and becomes the route.
                if (isConnected.not()) {
                    _isBleConnected.emit(false)
                    getAudioTypeList(false)
                    switchAudio(EARPHONE)
                } else {
                    // The rename has to happen before getAudioTypeList, because the emitted copies
                    // take the name from the master item; a null name falls back to the default
                    // label.
                    _audioTypeList[0].audioSourceName = name ?: context.getString(ResourceIds.string.zsiq_bluetooth)
                    _isBleConnected.emit(true)
                    getAudioTypeList(true)
                    switchAudio(BLUETOOTH)
                }
            }

            override fun onBluetoothChanged(isConnected: Boolean, autoSwitchToBluetooth: Boolean, name: String) {
                AVLogger.logDebug(tag = TAG, "onBluetoothChanged: $isConnected | $name")
                // The callback is not suspending, so the emit and switchAudio run in a launched
                // coroutine; this path does not rebuild audioTypeList.
                scope.launch(Dispatchers.IO) {
                    if (isConnected.not()) {
                        switchAudio(EARPHONE)
                    } else {
                        _audioTypeList[0].audioSourceName = name
                    }
                    _isBleConnected.emit(isConnected)
                }
            }

            override suspend fun onDeviceStateDisconnected(name: String?, address: String) {
                AVLogger.logDebug(tag = TAG, "Bluetooth device: $name stated disconnected")
            }
        })
    }

    /**
     * Cancelling, unregistering and releasing happen at once; the flow resets and resetAudio are
     * launched and finish later.
     */
    fun dispose() {
        isBleSelected = null
        switchAudioJob?.cancel()
        avAudioManager.unRegisterWiredBluetoothReceiver(context)
        avAudioManager.releaseAudioFocus()
        mediaPlayerManager.release()
        scope.launch {
            _isBleConnected.emit(false)
            lastAudioSource.emit(EARPHONE)
            avAudioManager.resetAudio()
        }
    }

    /**
     * Call before any routing is expected: the audio manager is initialised first, then the
     * observer that drives switchAudio is registered.
     */
    fun inti() {
        avAudioManager.initAudioManager()
        registerBleReceiver()
    }

    fun isBluetoothOn(): Boolean = avAudioManager.isBluetoothEnabled()

    /** The view model's route list follows audioTypeList. */
    suspend fun observeAudioTypeListChanges(viewModel: CallViewModel) = viewModel.observeAudioTypeList()

    /** The view model's chosen route follows lastAudioSource. */
    suspend fun observeAudioTypeSelection(viewModel: CallViewModel) = viewModel.observeLastAudioSource()

    /** The view model's output icon follows the Bluetooth connection. */
    suspend fun observeAudioOutputIcon(viewModel: CallViewModel) = viewModel.observeBleConnected()

    fun playIncomingCallAudio() {
        // Runs on Main; the callback passed to playRing stops sound and vibration through
        // stopSoundAndVibration.
        scope.launch(Dispatchers.Main) {
            ZohoCallsRingManager.playRing(context, 2, sound = configurationRepository.sound) {
                AVLogger.logDebug(tag = TAG, "playIncomingCallAudio: stopSoundAndVibration")
                stopSoundAndVibration()
            }
        }
    }

    fun playOnHoldAudio() {
        // Each launch releases the old player and creates a fresh one, so a stopped player is
        // never reused.
        if (internalRingingJob?.isActive == true) return
        internalRingingJob = scope.launch(Dispatchers.IO) {
            AVLogger.logDebug(tag = TAG, "Playing onHold")
            mediaPlayerManager.release()
            mediaPlayerManager = MediaPlayerManager()
            mediaPlayerManager.playMedia(context, configurationRepository.sound.getOnHoldUri(context.packageName))
        }
    }

    fun playRinging() {
        if (internalRingingJob?.isActive == true) return
        internalRingingJob = scope.launch(Dispatchers.IO) {
            AVLogger.logDebug(tag = TAG, "playRinging: ")
            mediaPlayerManager.release()
            mediaPlayerManager = MediaPlayerManager()
            mediaPlayerManager.playMedia(context, configurationRepository.sound.getWaitingUri(context.packageName))
        }
    }

    fun stop() {
        AVLogger.logDebug(tag = TAG, "stop: ")
        scope.launch(Dispatchers.Main) {
            // Joining first makes sure a pending launch has started its player before
            // stopPlayback, so the new player is the one stopped.
            internalRingingJob?.join()
            mediaPlayerManager.stopPlayback()
        }
    }

    fun stopSoundAndVibration() {
        AVLogger.logDebug(tag = TAG, "stopSoundAndVibration: ")
        // Cancelling stops a launch that has not started playing; the ring itself is stopped on
        // Main.
        internalRingingJob?.cancel()
        scope.launch(Dispatchers.Main) {
            ZohoCallsRingManager.stopRing(context)
        }
    }

    /**
     * Example: calling SPEAKER then BLUETOOTH quickly emits both to lastAudioSource, but the
     * SPEAKER job is cancelled during its wait, so only BLUETOOTH reaches RTCP.
     */
    suspend fun switchAudio(audioSource: AudioSource) {
        lastAudioSource.emit(audioSource)
        switchAudioJob?.cancel()
        switchAudioJob = scope.launch(Dispatchers.IO) {
            isAllowedToSwitch().join()
            // A fixed 300 ms pause follows even when RTCP was already ready.
            delay(300)
            val state = callRepository.isRtcpInitialised
            AVLogger.logDebug(tag = TAG, message = "switchAudio-audioSource: $audioSource $state")
            val result = RTCPAudioManager.instance().updateAudioSource(
                when (audioSource) {
                    NONE -> RTCPAudioSource.NONE()
                    SPEAKER -> RTCPAudioSource.SPEAKER()
                    EARPHONE -> RTCPAudioSource.EARPIECE()
                    BLUETOOTH -> RTCPAudioSource.BLUETOOTH()
                }
            )
            if (result.isSuccess()) {
                result.data.let {
                    AVLogger.logDebug(tag = TAG, message = "switchAudio-audioSource: SUCCESS")
                }
            }
            // A failure is only logged; there is no retry, and lastAudioSource keeps the requested
            // value.
            if (result.isSuccess().not()) {
                result.error as RTCPMeetingsClientResult.Error
                AVLogger.logDebug(tag = TAG, message = "switchAudio-audioSource: FAILURE")
            }
            val currentCallState = callRepository.currentCallState
            // The player is paused and resumed only while the call is calling or ringing; a null
            // state skips this.
            if (currentCallState != null && (currentCallState.isCalling() || currentCallState.isRinging())) {
                mediaPlayerManager.pauseAndResume()
            }
        }
    }

    /**
     * With audioSource given, all three items are kept and only the matching one is checked,
     * whatever isConnected is. Without it, isConnected=true checks Bluetooth, and false gives
     * [EARPHONE checked, SPEAKER unchecked].
     */
    fun getAudioTypeList(isConnected: Boolean, audioSource: AudioSource? = null) {
        audioSource?.let { source ->
            val list = _audioTypeList.map {
                it.copy(isChecked = it.audioSource == source)
            }.toMutableList()
            // tryEmit on a MutableStateFlow always succeeds, so this non-suspending method can
            // publish directly.
            audioTypeList.tryEmit(list)
            return
        }
        val list = _audioTypeList.map { item ->
            when {
                isConnected && item.audioSource == BLUETOOTH -> item.copy(isChecked = true)
                !isConnected && item.audioSource == EARPHONE -> item.copy(isChecked = true)
                else -> item.copy(isChecked = false)
            }
        }.mapNotNull { item ->
            when {
                isConnected && item.audioSource == NONE -> null
                else -> if (!isConnected && item.audioSource == BLUETOOTH) null else item
            }
        }.toMutableList()
        audioTypeList.tryEmit(list)
    }
}
