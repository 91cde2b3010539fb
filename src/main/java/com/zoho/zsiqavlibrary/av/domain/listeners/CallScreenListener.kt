/*
 * Callbacks that the call screen host implements; every one returns at once except
 * reInitiateService, which suspends and must run in a coroutine.
 */
package com.zoho.zsiqavlibrary.av.domain.listeners

import com.zoho.zsiqavlibrary.ui.main.state.CallState

interface CallScreenListener {
    fun onCloseScreen()
    fun sendCallState(state: CallState)
    fun enterPiPMode()
    fun onRequestPermission()
    fun updateCallEnd()
    fun checkAndInitRtcp()
    suspend fun reInitiateService()
}
