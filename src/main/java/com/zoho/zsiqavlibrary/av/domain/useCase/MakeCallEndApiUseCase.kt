/*
 * Chooses the action to report when a call ends and hands it to the call-action repository. It
 * reads the current call state and the last ringing angle from the RTCP data source, and the
 * theme, ringing time and missed-call timeout from the call repository.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase

import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.openApi.mapper.toCallAction
import com.zoho.zsiqavlibrary.ui.main.state.isOnHold
import com.zoho.zsiqavlibrary.ui.main.state.isRinging
import com.zoho.zsiqcore.av.model.enumTypes.CallAction

internal class MakeCallEndApiUseCase(
    private val rtcpDataSource: RtcpDataSource,
    private val callRepository: CallRepository,
    private val callActionRepository: CallActionRepository
) {
    operator fun invoke(isAutoReject: Boolean = false, throwable: Throwable?) {
        // If no call state is known, nothing is reported.
        val callStatus = rtcpDataSource.currentCallState ?: return

        val callAction = if (callRepository.isOperatorTheme) {
            callStatus.toCallAction()
        } else {
            // Outside the operator theme, a call on hold ends as END instead of its mapped action.
            if (callStatus.isOnHold()) CallAction.END else callStatus.toCallAction()
        }

        val lastRingingValue = rtcpDataSource.lastRingingValue
        // Only a CANCEL during ringing with a recorded ringing angle can become MISS; otherwise
        // the action passes through unchanged.
        val finalCallAction = if (callAction == CallAction.CANCEL && callStatus.isRinging() && lastRingingValue != null) {

            // 360f indicates one full angle and if lastRingingValue is 180f that means 0.5 full angle is rotated
            val participantTimeOutValue = (lastRingingValue/360f) * callRepository.ringingTimeValue
            AVLogger.logDebug(TAG, "lastRingingValue: $callStatus | ${rtcpDataSource.lastRingingValue} | ${(lastRingingValue/360f)} | $participantTimeOutValue | ${callRepository.missedCallTimeout}")
            val missedCallValue = callRepository.missedCallTimeout

            // Example: lastRingingValue 180f and ringingTimeValue 60 give 30. With
            // missedCallTimeout 20 the result is MISS; with 40 it stays CANCEL, and an equal value
            // also keeps CANCEL.
            if (participantTimeOutValue <= missedCallValue) callAction else CallAction.MISS
        } else {
            callAction
        }

        callActionRepository.makeCallEnd(finalCallAction, isAutoReject, throwable)
    }

    companion object {
        private const val TAG = "MakeCallEndApiUseCase"
    }
}
