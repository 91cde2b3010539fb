/*
 * Models an audio output route as a sealed hierarchy in which each variant names the selected
 * route and passes its Bluetooth device name and Bluetooth and wired-headset flags into the shared
 * base properties. isEqualTo compares variants only, and toLogString turns a route into text.
 */
package com.zoho.rtcplatform.audiomanager

sealed class AudioSource(
    val name: String,
    val isBluetoothConnected: Boolean,
    val isWiredHeadsetConnected: Boolean
) {
    data class BLUETOOTH(
        val deviceName: String = "Bluetooth Device",
        val isConnected: Boolean = false,
        val wiredHeadsetConnected: Boolean = false
    ) : AudioSource(deviceName, isConnected, wiredHeadsetConnected)

    data class EARPIECE(
        val bluetoothDeviceName: String = "Bluetooth Device",
        val bluetoothConnected: Boolean = false,
        val wiredHeadsetConnected: Boolean = false
    ) : AudioSource(bluetoothDeviceName, bluetoothConnected, wiredHeadsetConnected)

    data class SPEAKER(
        val bluetoothDeviceName: String = "Bluetooth Device",
        val bluetoothConnected: Boolean = false,
        val wiredHeadsetConnected: Boolean = false
    ) : AudioSource(bluetoothDeviceName, bluetoothConnected, wiredHeadsetConnected)

    data class NONE(
        val bluetoothDeviceName: String = "Bluetooth Device",
        val bluetoothConnected: Boolean = false,
        val wiredHeadsetConnected: Boolean = false
    ) : AudioSource(bluetoothDeviceName, bluetoothConnected, wiredHeadsetConnected)

    /**
     * Checks the variant alone, so two BLUETOOTH values with different names or flags count as
     * equal here, unlike data-class equals. Null or a non-AudioSource gives false.
     */
    fun isEqualTo(other: Any?): Boolean {
        return (this is NONE && other is NONE)
                || (this is SPEAKER && other is SPEAKER)
                || (this is EARPIECE && other is EARPIECE)
                || (this is BLUETOOTH && other is BLUETOOTH)
    }

    /**
     * Other variants add the device name only when bluetoothConnected is true, while BLUETOOTH
     * always adds it. For example, SPEAKER(bluetoothConnected = true) with the other defaults
     * gives "Speaker Bluetooth Device".
     */
    internal fun toLogString(): String = when (this) {
        is BLUETOOTH -> "Bluetooth ${deviceName}${if (wiredHeadsetConnected) " wiredHeadsetConnected" else ""}"
        is EARPIECE -> "Earpiece${if (bluetoothConnected) " $bluetoothDeviceName" else ""}${if (wiredHeadsetConnected) " wiredHeadsetConnected" else ""}"
        is SPEAKER -> "Speaker${if (bluetoothConnected) " $bluetoothDeviceName" else ""}${if (wiredHeadsetConnected) " wiredHeadsetConnected" else ""}"
        is NONE -> "None${if (bluetoothConnected) " $bluetoothDeviceName" else ""}${if (wiredHeadsetConnected) " wiredHeadsetConnected" else ""}"
    }
}
