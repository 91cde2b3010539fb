package com.zoho.zsiqcore.av.model

/**
 * Options the host may change during a session; a null option keeps its current value.
 */
public data class ZSIQConfigurations(
    val showCallEndAlertDialog: Boolean? = null,
    val showMissedUIChatButton: Boolean? = null,
    val showCallAgainUIButton: Boolean? = null,
    val hideCallEndAlertMessage: Boolean? = null,
    val sound: Sound? = null
) {
    /**
     * Sound URIs; a null or empty value keeps the bundled sound.
     */
    public data class Sound(
        val ringtone: String? = null,
        val ping: String? = null,
        val buzz: String? = null,
        val hold: String? = null,
        val waiting: String? = null,
        val shortNotification: String? = null
    )
}
