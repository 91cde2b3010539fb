/*
 * Receives the core library's start-call callbacks and relays them to ZSIQAVCallHandler. Success
 * and failure both set allowCallToEnd on the shared SessionData before logging or forwarding.
 * Success then records the media and conversation ids and starts RTCP with the data converted to
 * this library's model. Queue-state updates pass straight through unchanged.
 */
package com.zoho.zsiqavlibrary.openApi.helper

import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.openApi.mapper.toAVAVRtcpData
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData

internal object StartCallListenerImpl : ZSIQAVStartCallListener {
    private const val TAG = "StartCallListenerImpl"

    override suspend fun onFailure(error: Any, log: String?) {
        SessionData.instance().allowCallToEnd = true
        AVLogger.logDebug(TAG, "ZSIQAVStartCallListener onFailure $error")
        ZSIQAVCallHandler.updateCallFailed(error, log)
    }

    override suspend fun onSuccess(rtcpData: ZSIQAVRtcpData) {
        SessionData.instance().allowCallToEnd = true
        AVLogger.logDebug(TAG, "ZSIQAVStartCallListener onSuccess $rtcpData")
        ZSIQAVCallHandler.updateUserData(
            mediaId = rtcpData.mediaId,
            conversationId = rtcpData.conversationId
        )
        // toAVAVRtcpData converts the data by copying each field by position.
        ZSIQAVCallHandler.initiateRTCP(rtcpData.toAVAVRtcpData())
    }

    override suspend fun updateCallWaitingState(
        stateName: Int,
        count: String,
        showQueueCount: Boolean
    ) {
        ZSIQAVCallHandler.updateCallQueueState(
            stateName,
            count,
            showQueueCount
        )
    }

}
