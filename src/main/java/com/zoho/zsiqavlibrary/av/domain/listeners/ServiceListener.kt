/*
 * Operations a call service exposes for starting calls, showing and clearing incoming or outgoing
 * notifications, ringing, reporting state, lifecycle hooks and ending calls.
 */
package com.zoho.zsiqavlibrary.av.domain.listeners

import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVRtcpData
import com.zoho.zsiqavlibrary.ui.main.state.CallState

interface ServiceListener {
    fun initCall(
        callState: String?,
        isTriggerAccept: Boolean,
    )

    fun initCallApi(data: ZSIQAVRtcpData)
    fun startOutgoingCallNotification(showTimer: Boolean)
    fun startIncomingCallNotification(isHighPriority: Boolean)
    fun endNotification()
    fun removeNotificationChannel()
    fun sendCallState(callState: CallState)
    fun playIncomingCallAudio()
    fun stopRinging()
    fun onStart()
    fun onDestroy()
    /**
     * With both defaults, a plain endCall() runs with invokeCallEnd true and isAutoReject false.
     */
    fun endCall(
        invokeCallEnd: Boolean = true,
        isAutoReject: Boolean = false,
    )
}
