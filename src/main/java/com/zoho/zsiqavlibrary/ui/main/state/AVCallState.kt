package com.zoho.zsiqavlibrary.ui.main.state

fun CallState.isOnHold(): Boolean = this == CallState.ON_HOLD

fun CallState.isNone(): Boolean = this == CallState.NONE

fun CallState.isQueue(): Boolean = this == CallState.QUEUE

fun CallState.isNoResponse(): Boolean = this == CallState.NO_RESPONSE

fun CallState.isBuys(): Boolean = this == CallState.USER_BUSY

fun CallState.isCalling(): Boolean = this == CallState.CALLING

fun CallState.isInComingCall(): Boolean = this == CallState.INCOMING_CALL

fun CallState.isRinging(): Boolean = this == CallState.RINGING

fun CallState.isConnected(): Boolean = this == CallState.CONNECTED

fun CallState.isConnecting(): Boolean = this == CallState.CONNECTING

fun CallState.isCallFailed(): Boolean = this == CallState.CALL_FAILED

/**
 * A null receiver gives false rather than throwing.
 */
fun CallState?.isReconnecting(): Boolean = checkNotNull(CallState.RECONNECTING)

/**
 * True only when the receiver is non-null and equals callState.
 */
fun CallState?.checkNotNull(callState: CallState): Boolean {
    return this != null && this == callState
}

/**
 * States the status label shows on red: the call is over without being answered or failed.
 */
fun CallState.isError(): Boolean = isCallFailed() || isBuys() || isNoResponse()

/**
 * States the status label shows in the warning colour.
 */
fun CallState.isWarn(): Boolean = this == CallState.RECONNECTING
