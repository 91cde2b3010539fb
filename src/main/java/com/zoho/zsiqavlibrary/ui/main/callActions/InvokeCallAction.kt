/*
 * Hands the call state to an optional callback; with a null callback nothing runs.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState

private suspend fun invokeCallAction(
    callActionBlock: ((IncomingCallState) -> Unit)?, callState: IncomingCallState
) {
    callActionBlock?.invoke(callState)
}
