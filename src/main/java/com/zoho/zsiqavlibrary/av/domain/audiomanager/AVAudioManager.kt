/*
 * Tracks wired and Bluetooth headset connections and routes call audio between speaker, earpiece
 * and Bluetooth SCO on Android. A broadcast receiver and a headset-profile listener, both inner
 * classes, update shared state (the connected-device key list, the last reported device name and
 * the auto-switch flag) and forward events to a caller-supplied Observer; device reports are
 * posted on a coroutine scope. registerWiredHeadsetBluetoothReceiver only listens for Bluetooth
 * events if initAudioManager has already set the adapter, so that call must come first. Audio
 * focus is requested and released on its own, while switchAudio and resetAudio change platform
 * routing under one mutex so that the two never interleave.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AVAudioManager(private val context: Context) {

    companion object {
        private const val TAG = "AVAudioManager"
        /**
         * Because it sits in the companion, this single slot is shared by every AVAudioManager
         * instance, and updateDevice cancels whatever report it holds before launching a new one.
         */
        private var job: Job? = null
    }

    /**
     * device and onDeviceStateDisconnected are suspend and are invoked from coroutines on scope;
     * the other callbacks are invoked directly from onReceive, the profile listener or the focus
     * listener.
     */
    interface Observer {
        fun onHeadsetDisconnected()
        fun onHeadsetConnected()
        /**
         * isConnected here comes from whether the tracked device list is non-empty, not from the
         * state carried by the triggering event.
         */
        suspend fun device(name: String?, address: String, isConnected: Boolean)
        suspend fun onDeviceStateDisconnected(name: String?, address: String)
        fun onBluetoothChanged(
            isConnected: Boolean,
            autoSwitchToBluetooth: Boolean,
            name: String
        )

        /**
         * focusChange is the AudioManager focus-change value passed through unchanged from the
         * focus request's listener.
         */
        fun onAudioFocusChanged(focusChange: Int)
    }

    /**
     * Held by resetAudio and switchAudio, so a mode change and its speaker and SCO settings are
     * applied as one unit.
     */
    private val audioManagerMutex = Mutex()
    private var audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Only its null check is used here: initAudioManager fills it together with the adapter, and
     * resetAudio clears it so the next init runs again.
     */
    private var zcAVAudioManager: AVAudioManager? = null
    /**
     * Non-null only between register and unregister; the receiver and the service listener both
     * check it so that events arriving after unregistering are dropped.
     */
    private var zcBWHReceiver: BluetoothWiredHeadsetReceiver? = null
    private var bluetoothHeadset: BluetoothHeadset? = null
    /**
     * Kept apart from bluetoothHeadset so the proxy can still be closed on unregister or on
     * replacement, even after disconnect handling has nulled bluetoothHeadset.
     */
    private var headsetProxy: BluetoothProfile? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    var isBluetoothConnected: Boolean = false
        private set
    var isWiredHeadsetPluggedIn: Boolean = false
        private set
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothDevice: BluetoothDevice? = null
    /**
     * Name last sent through Observer.device, or the no-device marker; updateDevice compares
     * against it to suppress repeated reports for the same device.
     */
    private var lastConnectedDevice: String? = null
    /**
     * Holds device keys (address, or name when there is no address) with no duplicates, because
     * entries are added only through safeJoin and removed through safeRemove.
     */
    var connectedBluetoothDevice: MutableList<String> = mutableListOf()
    var currentAudioSource: AudioSource = AudioSource.NONE
        private set
    var prevAudioSource: AudioSource = AudioSource.NONE
        private set
    /**
     * Starts true, is flipped to false once the profile listener reports a connected device, and
     * returns to true on service disconnect and on unregister.
     */
    private var autoSwitchToBluetooth = true

    private var hasFocus = false

    /**
     * Queries the default adapter on every call rather than the cached field, so it works before
     * initAudioManager has run.
     */
    fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter?.isEnabled == true
    }

    /**
     * Falls back to the device name and then to an empty string, so the key is never null; an
     * intent with no device extra yields an empty-string key.
     */
    fun Intent.getBluetoothDeviceAddress(): String {
        val device: BluetoothDevice? = getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        return device?.address ?: getBluetoothDeviceName()
    }

    fun Intent.getBluetoothDeviceName(): String {
        val device: BluetoothDevice? = getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        return device?.name ?: ""
    }

    /**
     * A missing state extra is read as STATE_AUDIO_DISCONNECTED.
     */
    private fun Intent.getBluetoothHeadsetState(): Int {
        return getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
    }

    fun Intent.logBluetoothHeadsetState() {
        val currentState: Int = getBluetoothHeadsetState()
        val deviceName: String = getBluetoothDeviceName()
    }

    private fun getBondedDevices() {
        try {
            bluetoothAdapter?.let {
                if (it.isEnabled){
                    val deviceList = it.bondedDevices
                    deviceList?.let {devices->
                        for (device in devices){
                            val name = device.name
                            val address = device.address
                        }
                    }
                }
            }
        }catch (e: Throwable){
        }
        return
    }

    /**
     * The check runs inside the coroutine, so it sees the list as it is when the coroutine runs.
     * Example: list [A], last null, connect event named Buds: allowed, last becomes Buds,
     * device(Buds, A, true). A second connect from Buds: same name and list non-empty, so skipped.
     * A disconnect while A is still listed is skipped as well; once an ACL disconnect has emptied
     * the list, the next event passes and reports isConnected false.
     */
    private fun updateDevice(name: String?, address: String?, isConnected: Boolean, callbacks: Observer) {
        // Cancels a report that has not yet finished, so a rapid burst of events leaves only the
        // most recent call in flight.
        job?.cancel()
        job = scope.launch {
            // Only report when a different device connects, or when no device is left
            val isDevicesEmpty = connectedBluetoothDevice.isEmpty()
            val allowUpdate = (lastConnectedDevice != name && isConnected) || isDevicesEmpty
            if (allowUpdate) {
                // Storing the marker means that any real device name differs from it, so the next
                // connect after the list empties is always reported.
                lastConnectedDevice = if (isDevicesEmpty) "No device connected" else name
                callbacks.device(name, address?:"", !isDevicesEmpty)
            }
            AVLogger.logDebug("tag_updateDevice","allowUpdate:$allowUpdate | lastConnectedDevice:$lastConnectedDevice | name:$name | isConnected:$isConnected | isDevicesEmpty$isDevicesEmpty")
        }
    }

    /**
     * Reports only a disconnect that arrives while exactly one key is still listed, that is,
     * before the ACL disconnect has removed the last tracked device.
     */
    private fun onDeviceStateDisconnected(name: String?, address: String, isConnected: Boolean,callbacks: Observer) {
        scope.launch {
            if (!isConnected && connectedBluetoothDevice.size == 1) {
                callbacks.onDeviceStateDisconnected(name, address)
            }
        }
    }

    fun test(name: String, address: String?, isConnected: Boolean,callbacks: Observer) {
    }

    private fun updateBluetooth(isConnected: Boolean, isDisconnected: Boolean, callbacks: Observer, bd: BluetoothDevice?) {
        val autoSwitchToBluetooth = autoSwitchToBluetooth
        if (isConnected) {
            isBluetoothConnected = true
            bluetoothDevice = bd
            callbacks.onBluetoothChanged(
                true,
                autoSwitchToBluetooth,
                bluetoothDevice?.name ?: "Bluetooth Device"
            )
            this@AVAudioManager.autoSwitchToBluetooth =
                if (autoSwitchToBluetooth) !autoSwitchToBluetooth else autoSwitchToBluetooth
        } else if (isDisconnected) {
            isBluetoothConnected = false
            this@AVAudioManager.autoSwitchToBluetooth = true
            callbacks.onBluetoothChanged(
                false, true, bd?.name ?: "Bluetooth Device"
            )
            bluetoothHeadset = null
            bluetoothDevice = null
        }
    }

    inner class BluetoothWiredHeadsetReceiver(private val callbacks: Observer) :
        BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            // Drops broadcasts once unregistering has nulled zcBWHReceiver, and ignores null
            // intents.
            if (zcBWHReceiver == null || intent == null) {
                return
            }
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // A state extra of 1 means plugged in; a missing extra defaults to 0 and is
                    // handled as an unplug.
                    if (intent.getIntExtra("state", 0) == 1) {
                        isWiredHeadsetPluggedIn = true
                        callbacks.onHeadsetConnected()
                    } else {
                        isWiredHeadsetPluggedIn = false
                        callbacks.onHeadsetDisconnected()
                    }
                }
                BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                    intent.logBluetoothHeadsetState()
                    val state = intent.getIntExtra(
                        BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                    )
                    // Below Android 12 no runtime BLUETOOTH_CONNECT grant is needed; from Android
                    // 12 on, the whole name, address and report step is skipped when the grant is
                    // absent.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                        // CONNECTING counts as connected, so the device key enters the list before
                        // SCO audio is fully up.
                        val isConnected = state == BluetoothHeadset.STATE_AUDIO_CONNECTING || state == BluetoothHeadset.STATE_AUDIO_CONNECTED
                        val name = intent.getBluetoothDeviceName()
                        val address = intent.getBluetoothDeviceAddress()
                        if (isConnected) {
                            // Keys are only added here; they leave the list solely through
                            // ACL_DISCONNECTED.
                            safeJoin(connectedBluetoothDevice, address)
                        }
                        updateDevice(
                            name,
                            address,
                            isConnected,
                            callbacks
                        )
                        // Runs after updateDevice; both launch separate coroutines on scope, and
                        // onDeviceStateDisconnected reads the list size when its own coroutine
                        // runs.
                        onDeviceStateDisconnected(name, address, isConnected,callbacks)
                        test(name,"ACTION_AUDIO_STATE_CHANGED",isConnected,callbacks)
                    }
                    val prevState = intent.getIntExtra(
                        BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                        BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                    )
                    if (state != BluetoothHeadset.STATE_AUDIO_CONNECTING) {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        if (!(prevState == BluetoothHeadset.STATE_AUDIO_CONNECTING &&
                            state == BluetoothHeadset.STATE_AUDIO_CONNECTED)) {
                            bluetoothHeadset?.getConnectionState(device)
                        }
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                            val isConnected = state == BluetoothHeadset.STATE_AUDIO_CONNECTING || state == BluetoothHeadset.STATE_AUDIO_CONNECTED
                        }
                    }
                }

                // Connection changes report through updateDevice but never add to or remove from
                // the key list, and a missing state extra defaults to STATE_DISCONNECTED.
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(
                        BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED
                    )
                    val prevState = intent.getIntExtra(
                        BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED
                    )
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                        val isConnected = state == BluetoothHeadset.STATE_CONNECTING || state == BluetoothHeadset.STATE_CONNECTED
                        val name = intent.getBluetoothDeviceName()
                        val address = intent.getBluetoothDeviceAddress()
                        updateDevice(name, address, isConnected, callbacks)
                        test(name,"ACTION_CONNECTION_STATE_CHANGED",isConnected,callbacks)
                    }
                }

                // These link-level events only add or remove the device key; that list is what
                // updateDevice and onDeviceStateDisconnected consult later.
                BluetoothDevice.ACTION_ACL_CONNECTED,
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val address = intent.getBluetoothDeviceAddress()
                    if (intent.action == BluetoothDevice.ACTION_ACL_CONNECTED) {
                        safeJoin(connectedBluetoothDevice, address)
                        test(address,"ACTION_ACL_CONNECTED",false,callbacks)
                    } else {
                        safeRemove(connectedBluetoothDevice, address)
                        test(address, "ACTION_ACL_DISCONNECTED",true,callbacks)
                    }
                }

                else -> {
                }
            }
        }

    }

    inner class BluetoothServiceListener(
        private val context: Context,
        private val callbacks: Observer
    ) :
        BluetoothProfile.ServiceListener {
        @SuppressLint("MissingPermission")
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (profile == BluetoothProfile.HEADSET) {
                // If the receiver was unregistered before the proxy arrived, the proxy is closed
                // at once and never stored.
                if (zcBWHReceiver == null) {
                    bluetoothAdapter?.closeProfileProxy(profile, proxy)
                    return
                }
                // Closes an earlier proxy that is a different object (identity comparison), so at
                // most one headset proxy is held open.
                if (headsetProxy != null && headsetProxy !== proxy) {
                    bluetoothAdapter?.closeProfileProxy(profile, headsetProxy)
                }
                headsetProxy = proxy
                // The cast relies on the HEADSET profile check above.
                this@AVAudioManager.bluetoothHeadset = proxy as BluetoothHeadset
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                    val devices = bluetoothHeadset?.connectedDevices
                    devices?.run {
                        if (isNotEmpty()) {
                            // Only the first connected device is tracked, even when several
                            // headsets are connected.
                            bluetoothDevice = devices[0]
                            isBluetoothConnected = true
                            val name = bluetoothDevice?.name ?: "Bluetooth Device"
                            // Falls back to the name as getBluetoothDeviceAddress does, so the key
                            // matches the one later ACL events add or remove.
                            val address = bluetoothDevice?.address ?: name
                            safeJoin(connectedBluetoothDevice, address)
                            updateDevice(bluetoothDevice?.name ?: "", bluetoothDevice?.address, isBluetoothConnected, callbacks)
                            // Clears the flag after the first connected device is found, so later
                            // connections no longer count as the first.
                            if (autoSwitchToBluetooth) {
                                autoSwitchToBluetooth = !autoSwitchToBluetooth
                            }
                        }
                    }
                }
            }
        }

        /**
         * Resets all Bluetooth tracking, including the list and last name, then reports a
         * disconnect with auto-switch true and an empty name.
         */
        override fun onServiceDisconnected(profile: Int) {
            if (profile == BluetoothProfile.HEADSET) {
                isBluetoothConnected = false
                autoSwitchToBluetooth = true
                bluetoothHeadset = null
                bluetoothDevice = null
                lastConnectedDevice = null
                connectedBluetoothDevice.clear()
                callbacks.onBluetoothChanged(false, autoSwitchToBluetooth, "")
            }
        }

    }

    /**
     * Runs its body only while the marker is null, so repeated calls leave the adapter untouched
     * until resetAudio clears the marker.
     */
    fun initAudioManager() {
        if (null == zcAVAudioManager) {
            zcAVAudioManager = AVAudioManager(context)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
    }

    /**
     * Tracking is cleared and the receiver created before getProfileProxy, so the listener's null
     * check passes when the proxy arrives. Bluetooth actions join the filter only when the adapter
     * exists and getProfileProxy returns true; otherwise only wired plug events are received.
     */
    fun registerWiredHeadsetBluetoothReceiver(context: Context, callbacks: Observer) {
        connectedBluetoothDevice.clear()
        lastConnectedDevice = null
        zcBWHReceiver = BluetoothWiredHeadsetReceiver(callbacks)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        if (null != bluetoothAdapter) {
            if (bluetoothAdapter!!.getProfileProxy(context, BluetoothServiceListener(context, callbacks), BluetoothProfile.HEADSET)) {
                filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            }
        }
        context.registerReceiver(zcBWHReceiver, filter)
    }

    /**
     * The flag is reset even when nothing is registered. Unregister exceptions are ignored, then
     * the proxy is closed and both headset references cleared; the device list itself is cleared
     * on the next register.
     */
    fun unRegisterWiredBluetoothReceiver(context: Context) {
        autoSwitchToBluetooth = true
        if (null == zcBWHReceiver) {
            return
        }
        try {
            context.unregisterReceiver(zcBWHReceiver)
        } catch (e: Exception) {
            // do nothing
        }
        zcBWHReceiver = null
        if (headsetProxy != null) {
            bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy)
            headsetProxy = null
        }
        bluetoothHeadset = null
    }

    /**
     * Below Android O no request is made and true is returned. On O and later,
     * useDefaultAudioSource picks media usage instead of voice-communication usage, and only
     * AUDIOFOCUS_REQUEST_GRANTED gives true, so a delayed or failed request returns false.
     */
    fun requestAudioFocus(
        context: Context,
        useDefaultAudioSource: Boolean = false,
        callbacks: Observer
    ): Boolean {
        if (hasFocus) {
            return true
        }
        var audioFocusRequested = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Replaces the AudioManager with one from the passed context before requesting focus.
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            if (useDefaultAudioSource) {
                audioAttributes.setUsage(AudioAttributes.USAGE_MEDIA)
            } else {
                audioAttributes.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            }
            val atr = audioAttributes.build()
            // The request is built once and reused; its attributes and callback from the first
            // call remain until releaseAudioFocus nulls it.
            if (null == audioFocusRequest) {
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(atr)
                    .setOnAudioFocusChangeListener { focusChange -> callbacks.onAudioFocusChanged(focusChange) }.build()
            }
            audioFocusRequested = audioManager.requestAudioFocus(audioFocusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return audioFocusRequested
    }

    /**
     * On O and later it abandons the stored request and clears it, so the next requestAudioFocus
     * builds a new one with fresh attributes and callback.
     */
    fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
            }

            audioFocusRequest = null
            hasFocus = false
        }
    }

    private fun <T> safeRemove(list: MutableList<T>, element: T) {
        // remove deletes only the first matching element, which is enough because safeJoin never
        // adds duplicates.
        if (list.contains(element)) list.remove(element)
    }

    private fun <T> safeJoin(list: MutableList<T>, element: T) {
        if (!list.contains(element)) list.add(element)
    }

    private fun setSpeakerPhoneOn(enable: Boolean) {
        audioManager.isSpeakerphoneOn = enable
    }

    /**
     * Starting SCO and setting the SCO flag go together, and stopping does the reverse, so the
     * flag matches the requested link state.
     */
    private fun setBluetoothSco(enable: Boolean) {
        if (enable) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }
    }

    /**
     * Returns the device to normal mode with SCO and speaker off and clears the init marker;
     * currentAudioSource and prevAudioSource are left as they were.
     */
    suspend fun resetAudio() {
        audioManagerMutex.withLock {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            audioManager.isSpeakerphoneOn = false
            zcAVAudioManager = null
        }
    }

    /**
     * Every source, NONE included, sets MODE_IN_COMMUNICATION. Example: current EARPHONE,
     * switchAudio(SPEAKER) gives prev EARPHONE and current SPEAKER; asking again for SPEAKER makes
     * prev and current both SPEAKER. For BLUETOOTH, SCO is started before the speaker is turned
     * off; for SPEAKER, the speaker is turned on before SCO stops.
     */
    suspend fun switchAudio(audioState: AudioSource) {
        audioManagerMutex.withLock {
            prevAudioSource = currentAudioSource
            currentAudioSource = audioState
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            AVLogger.logDebug("TAG", "switchAudio: $audioState")
            when (audioState) {
                AudioSource.SPEAKER -> {
                    setSpeakerPhoneOn(true)
                    setBluetoothSco(false)
                }
                AudioSource.BLUETOOTH -> {
                    setBluetoothSco(true)
                    setSpeakerPhoneOn(false)
                }
                AudioSource.EARPHONE -> {
                    setBluetoothSco(false)
                    setSpeakerPhoneOn(false)
                }
                AudioSource.NONE -> {
                    setBluetoothSco(false)
                    setSpeakerPhoneOn(false)
                }
            }
        }
    }
}
