package com.zoho.zsiqcore.av.listeners

/**
 * Dialogs the AV library asks the host to show.
 */
public enum class AlertDialogType {
    CALL,
    RECORDING_CONSENT,
    DIRECT_CALL_END_ALERT,
    DISPLAY_OVER_OTHER_APP
}
