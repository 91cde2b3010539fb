/*
 * Translates call states between the core library enum and this library's UI enum, matching each
 * value to the one with the same name in both directions. Neither when has an else branch, so each
 * is exhaustive, and a value added to either enum stops compilation until it is mapped here.
 * Converting a state one way and back returns the original value.
 */
package com.zoho.zsiqavlibrary.openApi.mapper

import com.zoho.zsiqavlibrary.ui.main.state.CallState

/**
 * This is the core-to-UI direction. For example, core QUEUE becomes UI QUEUE, which toCallAction
 * then maps to MISS.
 */
fun com.zoho.zsiqcore.av.model.enumTypes.CallState.toAvCallState(): CallState {
    return when (this) {
        com.zoho.zsiqcore.av.model.enumTypes.CallState.NONE -> CallState.NONE
        com.zoho.zsiqcore.av.model.enumTypes.CallState.INCOMING_CALL -> CallState.INCOMING_CALL
        com.zoho.zsiqcore.av.model.enumTypes.CallState.CONNECTING -> CallState.CONNECTING
        com.zoho.zsiqcore.av.model.enumTypes.CallState.RECONNECTING -> CallState.RECONNECTING
        com.zoho.zsiqcore.av.model.enumTypes.CallState.CONNECTED -> CallState.CONNECTED
        com.zoho.zsiqcore.av.model.enumTypes.CallState.CALLING -> CallState.CALLING
        com.zoho.zsiqcore.av.model.enumTypes.CallState.RINGING -> CallState.RINGING
        com.zoho.zsiqcore.av.model.enumTypes.CallState.NO_RESPONSE -> CallState.NO_RESPONSE
        com.zoho.zsiqcore.av.model.enumTypes.CallState.USER_BUSY -> CallState.USER_BUSY
        com.zoho.zsiqcore.av.model.enumTypes.CallState.CALL_FAILED -> CallState.CALL_FAILED
        com.zoho.zsiqcore.av.model.enumTypes.CallState.ON_HOLD -> CallState.ON_HOLD
        com.zoho.zsiqcore.av.model.enumTypes.CallState.QUEUE -> CallState.QUEUE
    }
}

/**
 * This is the UI-to-core direction. Each branch mirrors one in toAvCallState, so a value renamed
 * in one list must also change in the other.
 */
fun CallState.toCoreCallState(): com.zoho.zsiqcore.av.model.enumTypes.CallState {
    return when (this) {
        CallState.NONE -> com.zoho.zsiqcore.av.model.enumTypes.CallState.NONE
        CallState.INCOMING_CALL -> com.zoho.zsiqcore.av.model.enumTypes.CallState.INCOMING_CALL
        CallState.CONNECTING -> com.zoho.zsiqcore.av.model.enumTypes.CallState.CONNECTING
        CallState.RECONNECTING -> com.zoho.zsiqcore.av.model.enumTypes.CallState.RECONNECTING
        CallState.CONNECTED -> com.zoho.zsiqcore.av.model.enumTypes.CallState.CONNECTED
        CallState.CALLING -> com.zoho.zsiqcore.av.model.enumTypes.CallState.CALLING
        CallState.RINGING -> com.zoho.zsiqcore.av.model.enumTypes.CallState.RINGING
        CallState.NO_RESPONSE -> com.zoho.zsiqcore.av.model.enumTypes.CallState.NO_RESPONSE
        CallState.USER_BUSY -> com.zoho.zsiqcore.av.model.enumTypes.CallState.USER_BUSY
        CallState.CALL_FAILED -> com.zoho.zsiqcore.av.model.enumTypes.CallState.CALL_FAILED
        CallState.ON_HOLD -> com.zoho.zsiqcore.av.model.enumTypes.CallState.ON_HOLD
        CallState.QUEUE -> com.zoho.zsiqcore.av.model.enumTypes.CallState.QUEUE
    }
}
