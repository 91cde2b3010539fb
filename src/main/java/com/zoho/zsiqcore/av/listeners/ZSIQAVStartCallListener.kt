package com.zoho.zsiqcore.av.listeners

import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData

/**
 * Handed to the host once a call is started: the host answers with the media credentials, a
 * failure, or the caller's place in the queue.
 */
public interface ZSIQAVStartCallListener {
    public suspend fun onSuccess(rtcpData: ZSIQAVRtcpData)

    public suspend fun onFailure(error: Any, log: String? = null)

    public suspend fun updateCallWaitingState(stateName: Int, count: String, showQueueCount: Boolean)
}
