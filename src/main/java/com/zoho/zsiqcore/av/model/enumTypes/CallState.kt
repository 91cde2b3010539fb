package com.zoho.zsiqcore.av.model.enumTypes

/**
 * State of a call as the host and the AV library exchange it.
 */
public enum class CallState {
    NONE,
    INCOMING_CALL,
    CONNECTING,
    RECONNECTING,
    CONNECTED,
    CALLING,
    RINGING,
    NO_RESPONSE,
    USER_BUSY,
    CALL_FAILED,
    ON_HOLD,
    QUEUE
}
