/*
 * Picks the action that ends a call in a given state: reject if incoming, end if live or held,
 * cancel if unconnected or failed.
 */
package com.zoho.zsiqavlibrary.openApi.mapper

import com.zoho.zsiqavlibrary.ui.main.state.CallState
import com.zoho.zsiqcore.av.model.enumTypes.CallAction

fun CallState.toCallAction(): CallAction {
    return when (this) {
        CallState.INCOMING_CALL -> CallAction.REJECT
        CallState.CONNECTED, CallState.RECONNECTING, CallState.ON_HOLD -> CallAction.END

        CallState.CALLING,
        CallState.RINGING,
        CallState.CONNECTING,
        CallState.CALL_FAILED,
        -> CallAction.CANCEL

        // The else branch catches NONE, USER_BUSY and QUEUE.
        CallState.NO_RESPONSE -> CallAction.MISS
        else -> CallAction.MISS
    }
}
