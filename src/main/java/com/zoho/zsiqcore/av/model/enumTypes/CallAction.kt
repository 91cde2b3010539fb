package com.zoho.zsiqcore.av.model.enumTypes

/**
 * Action taken on a call, reported to the host and sent to the server.
 */
public enum class CallAction {
    ACCEPT,
    END,
    MISS,
    CANCEL,
    REJECT,
    INVITE
}
